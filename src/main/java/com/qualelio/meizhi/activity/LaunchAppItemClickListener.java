package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class LaunchAppItemClickListener implements AdapterView.OnItemClickListener {
	final BabyLuncher babyLuncher;
	
LaunchAppItemClickListener(final BabyLuncher babyLuncher) {
	this.babyLuncher = babyLuncher;
}
	
	/**
	 * Starts the launcher intent for the package at the clicked position. position indexes
	 * babyLuncher.apps. A package with no launcher activity (or no longer installed) starts nothing.
	 */
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent appIntent = babyLuncher.getPackageManager()
				.getLaunchIntentForPackage(babyLuncher.apps.get(position).packageName);
		if (appIntent != null) {
			babyLuncher.startActivity(appIntent);
		}
	}
}
