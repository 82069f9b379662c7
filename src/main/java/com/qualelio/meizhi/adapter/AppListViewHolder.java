/*
 * Caches the views of one inflated cell so AppListAdapter can rebind them without repeated
 * findViewById lookups.
 */
package com.qualelio.meizhi.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppListViewHolder {
	final AppListAdapter adapter;
	
	ImageView image,uninstallIcon,selectIcon;
	TextView text;
	
	AppListViewHolder(AppListAdapter adapter) {
		this.adapter = adapter;
	}

}
