/*
 * Stand-in for the score service SDK's disk task: start() runs runInBackground on a new thread, whose result goes back
 * through a DiskResultHandler (made by start(), so on the starting thread's looper) to finish and onFinished there.
 */
package com.scoreloop.client.android.core.util;

public abstract class DiskAsyncTask {

	protected abstract Object runInBackground();

	protected void onFinished(final Object result) {}

	/*package*/void finish(final Object result) {
		onFinished(result);
	}

	public void start() {
		final DiskResultHandler handler = new DiskResultHandler();
		new Thread(() -> handler.obtainMessage(DiskResultHandler.MSG_COMPLETED, new DiskRequest(this, runInBackground())).sendToTarget()).start();
	}
}
