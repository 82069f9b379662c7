/*
 * Click handler that only closes the dialog it was built with; the fragment reference is kept but
 * not read here.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	final MainFragment fragment;
	private final AlertDialog dialog;

	DismissClickListener(MainFragment fragment, AlertDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
