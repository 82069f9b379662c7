/*
 * Handles item clicks in the AddLockAppAndVideo grid by toggling the adapter selection, keyed by
 * the id of the meizhiItems entry at the clicked position.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	final AddLockAppAndVideo activity;
	
	AppItemClickListener(final AddLockAppAndVideo activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView parent, final View view,
			final int position, final long id) {
		activity.meizhiAdapter.toggle(activity.meizhiItems.get(position).getId());
	}

}
