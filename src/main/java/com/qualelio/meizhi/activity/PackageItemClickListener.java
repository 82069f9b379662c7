/*
 * Handles item clicks in the installed-app grid by toggling the app in appAdapter, keyed by the
 * packageName at the same position in the static AddLockAppAndVideo.installedApps.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

final class PackageItemClickListener implements AdapterView.OnItemClickListener {

	final AddLockAppAndVideo activity;
	
	PackageItemClickListener(final AddLockAppAndVideo activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		activity.appAdapter.toggle(AddLockAppAndVideo.installedApps.get(position).packageName);
	}

}
