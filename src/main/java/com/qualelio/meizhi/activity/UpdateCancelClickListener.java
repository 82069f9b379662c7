/*
 * Cancel button of the update dialog, usable from the individual screen or the parents management
 * screen. Each constructor sets exactly one of the two activity fields. onClick closes the update
 * dialog, then uses the non-null field to dismiss that screen's loading dialog.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {
	final IndividualActivity activity;
	final ParentsManageActivity parentsActivity;
	private final AlertDialog dialog;

	UpdateCancelClickListener(IndividualActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.parentsActivity = null;
		this.dialog = dialog;
	}

	UpdateCancelClickListener(ParentsManageActivity activity, AlertDialog dialog) {
		this.activity = null;
		this.parentsActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		if (parentsActivity != null) {
			ParentsManageActivity.dismissLoadingDialog(parentsActivity);
		} else {
			IndividualActivity.dismissLoadingDialog(activity);
		}
	}
}
