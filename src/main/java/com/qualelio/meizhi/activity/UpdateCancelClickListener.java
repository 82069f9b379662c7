package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class UpdateCancelClickListener implements View.OnClickListener {
	final IndividualActivity activity;
	private final AlertDialog dialog;

	UpdateCancelClickListener(IndividualActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		IndividualActivity.hideLoading(activity);
	}
}
