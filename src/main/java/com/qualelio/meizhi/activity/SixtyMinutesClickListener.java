/*
 * Dialog button listener that sets AddBaby's eyeshieldText to "60分钟" (60 minutes) and then
 * dismisses the dialog.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class SixtyMinutesClickListener implements View.OnClickListener {
	final AddBaby baby;
	private final AlertDialog dialog;

	SixtyMinutesClickListener(AddBaby baby, AlertDialog dialog) {
		this.baby = baby;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		baby.eyeshieldText.setText("60分钟");
		dialog.dismiss();
	}
}
