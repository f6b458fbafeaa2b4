/*
 * Runnable whose run() calls checkPendingActions on the activity it was given.
 */
package com.obvora.drparking3d;

class DelayedRunTask implements Runnable {
	final DrParking3dActivity parent;
	DelayedRunTask(DrParking3dActivity parent) {
		this.parent = parent;
	}
	@Override
	public void run() {
		parent.checkPendingActions();
	}
}
