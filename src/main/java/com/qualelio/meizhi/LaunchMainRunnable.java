/*
 * Opens the MainFragment screen and finishes the given StartActivity so it leaves the back stack;
 * StartActivity.launchMain posts it with a one-second delay.
 */
package com.qualelio.meizhi;

import android.content.Intent;

import com.qualelio.meizhi.activity.MainFragment;

final class LaunchMainRunnable implements Runnable {
	final StartActivity activity;

	LaunchMainRunnable(StartActivity startActivity) {
		activity = startActivity;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(activity, MainFragment.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
