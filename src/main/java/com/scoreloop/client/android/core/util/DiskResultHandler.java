/*
 * Hands the first result of a completed disk request to its task's finish method, on this
 * handler's thread.
 */
package com.scoreloop.client.android.core.util;

import android.os.Handler;
import android.os.Message;

final class DiskResultHandler extends Handler {

	/* package */DiskResultHandler() {}

	@Override
	public void handleMessage(final Message message) {
		final DiskRequest data = (DiskRequest) message.obj;
		switch (message.what) {
			case MSG_COMPLETED:
				data.task.finish(data.results[0]);
				break;
		}
	}

	/* package */static final int	MSG_COMPLETED	= 1;
}
