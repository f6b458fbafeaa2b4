/*
 * Continuation that opens the leaderboards only for a Boolean true result; null, false and any
 * exception are ignored, and a non-Boolean value throws ClassCastException.
 */
package com.obvora.drparking3d;

import com.scoreloop.client.android.core.model.Continuation;

class ScoreloopCallback implements Continuation {
	final DrParking3dActivity parent;
	ScoreloopCallback(DrParking3dActivity parent) {
		this.parent = parent;
	}
	public void onResult(Boolean ready, Exception exception) {
		if (ready != null) {
			if (ready) parent.showLeaderboards();
		}
	}
	@Override
	public void withValue(Object value, Exception exception) {
		onResult((Boolean)value, exception);
	}
}
