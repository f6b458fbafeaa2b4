/* Stand-in for the score service SDK's disk request: the message a DiskAsyncTask sends its DiskResultHandler. */
package com.scoreloop.client.android.core.util;

/*package*/final class DiskRequest {

	/*package*/final DiskAsyncTask	task;
	/*package*/final Object[]		results;

	/*package*/DiskRequest(final DiskAsyncTask task, final Object... results) {
		this.task = task;
		this.results = results;
	}
}
