/*
 * Hides the page activity's loading indicator on any message it receives; the message's what and
 * arg values are not checked.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;

final class PageHandler extends Handler {
	final PageActivity activity;

	PageHandler(PageActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		activity.hideLoading();
	}
}
