/* Stand-in for the score service SDK's award list: the game's award definitions, built in code from their identifiers. */
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

public class AwardList {

	private final List<Award>	awards	= new ArrayList<Award>();

	public AwardList(final String... identifiers) {
		for (final String identifier : identifiers) {
			awards.add(new Award(identifier));
		}
	}

	public List<Award> getAwards() {
		return awards;
	}
}
