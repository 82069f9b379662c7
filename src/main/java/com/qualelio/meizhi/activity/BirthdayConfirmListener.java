/*
 * Confirms the birthday picker dialog: it copies the trimmed year, month and day button texts into
 * AddBaby's pending fields, closes the dialog and shows the date in birthdayText.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

final class BirthdayConfirmListener implements View.OnClickListener {

	final AddBaby activity;
    private final Button yearButton;
    private final Button monthButton;
    private final Button dayButton;
    private final AlertDialog dialog;

	BirthdayConfirmListener(final AddBaby activity,
			final Button yearButton, final Button monthButton, final Button dayButton,
			final AlertDialog dialog){
		this.activity = activity;
		this.yearButton = yearButton;
		this.monthButton = monthButton;
		this.dayButton = dayButton;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		activity.pendingYear = yearButton.getText().toString()
				.trim();
		activity.pendingMonth = monthButton.getText().toString()
				.trim();
		activity.pendingDay = dayButton.getText().toString()
				.trim();
		dialog.dismiss();
		// Buttons reading 2015, 6 and 1 give "2015 年 6 月 1 日 ", with a space around each unit.
		activity.birthdayText.setText(activity.pendingYear
				+ " 年 " + activity.pendingMonth
				+ " 月 " + activity.pendingDay + " 日 ");
	}
}
