/* Stand-in for the score service SDK's achievement: an award and whether the user has achieved it. */
package com.scoreloop.client.android.core.model;

public class Achievement {

	private final Award		award;
	private final boolean	achieved;

	/* package */Achievement(final Award award, final boolean achieved) {
		this.award = award;
		this.achieved = achieved;
	}

	public Award getAward() {
		return award;
	}

	public boolean isAchieved() {
		return achieved;
	}
}
