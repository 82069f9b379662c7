/*
 * Handles the page timer: each message marks the activity through setReplayPending and, only in
 * automatic mode, turns to the next page.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;

final class PageTimerHandler extends Handler {
	
	final PageActivity activity;
	
	PageTimerHandler(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		PageActivity.setReplayPending(activity);
		if (activity.autoPageTurn) {
			activity.goNextPage();
		}
	}

}
