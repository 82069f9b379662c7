/*
 * Clears the activity's started state, closes the tip dialog and brings the loading indicator back
 * if a page load is still running.
 */
package com.qualelio.meizhi.activity;

final class PageDismissRunnable implements Runnable {
	
	final PageActivity activity;
	
	PageDismissRunnable(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		PageActivity.clearStarted(activity);
		activity.tipDialog.dismiss();
		if (activity.isLoading) {
			activity.showLoading();
		}
	}

}
