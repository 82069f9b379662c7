/*
 * Download button of the update dialog. It closes that dialog and the loading dialog, then starts
 * ApkDownloadTask with a new non-cancelable dialog, which the task shows and later dismisses.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class UpdateDownloadClickListener implements View.OnClickListener {
	final IndividualActivity activity;
	private final AlertDialog dialog;

	UpdateDownloadClickListener(IndividualActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		IndividualActivity.dismissLoadingDialog(activity);
		final AlertDialog downloadDialog = new AlertDialog.Builder(activity).create();
		downloadDialog.setCancelable(false);
		new ApkDownloadTask(this, downloadDialog).execute();
	}
}
