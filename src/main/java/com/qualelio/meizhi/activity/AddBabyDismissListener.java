/*
 * Click listener that dismisses the AlertDialog passed to its constructor.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class AddBabyDismissListener implements View.OnClickListener {

	private final AlertDialog dialog;

	final AddBaby baby;

	AddBabyDismissListener(final AddBaby baby, AlertDialog dialog) {
		super();
		this.baby = baby;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// The clicked view is ignored, so every view sharing this listener closes the same dialog.
		dialog.dismiss();
	}

}
