/*
 * Keeps the uninstall list's highlighted row in step with the selection: each selection marks that
 * position on the static AppUninstall.uninstallAdapter and redraws the list.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

final class AppUninstallSelectListener implements AdapterView.OnItemSelectedListener {
	final AppUninstall appUninstall;
	
	AppUninstallSelectListener(final AppUninstall appUninstall) {
		this.appUninstall = appUninstall;
	}
	
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The row is marked before the redraw, so the refreshed rows already see the new position;
		// losing the selection changes nothing.
		AppUninstall.uninstallAdapter.selectItem(position);
		AppUninstall.uninstallAdapter.notifyDataSetChanged();
	}
	
	public final void onNothingSelected(AdapterView<?> arg0) {
	}
}
