package com.obvora.drparking3d;

import com.scoreloop.client.android.core.model.Continuation;

class ScoreloopCallback implements Continuation {
	final DrParking3dActivity parent;
	ScoreloopCallback(DrParking3dActivity parent) {
		this.parent = parent;
	}
	/**
	 * A null or false result does nothing; only true opens the leaderboards.
	 */
	public void onResult(Boolean arg0, Exception arg1) {
		if (arg0 != null) {
			if (arg0) parent.showLeaderboards();
		}
	}
	@Override
	public void withValue(Object value, Exception throwable) {
		// A value that is not a Boolean throws ClassCastException here.
		onResult((Boolean)value, throwable);
	}
}
