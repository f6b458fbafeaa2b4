/* Stand-in for the score service SDK's award: one achievement the game defines, named by its identifier. */
package com.scoreloop.client.android.core.model;

public class Award {

	private final String	identifier;

	public Award(final String identifier) {
		this.identifier = identifier;
	}

	public String getIdentifier() {
		return identifier;
	}
}
