/*
 * Handles the update button of the version dialog: it closes that dialog, creates a non-cancelable
 * AlertDialog for progress, and starts a DownloadApkTask with it. The task reaches the activity
 * through this listener's activity field.
 */
package com.qualelio.meizhi;

import android.app.AlertDialog;
import android.view.View;

final class UpdateClickListener implements View.OnClickListener {
	final StartActivity activity;
	private final AlertDialog dialog;

	UpdateClickListener(StartActivity startActivity, AlertDialog dialog) {
		activity = startActivity;
		this.dialog = dialog;
    }
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		AlertDialog downloadDialog = new AlertDialog.Builder(activity).create();
		downloadDialog.setCancelable(false);
		DownloadApkTask task = new DownloadApkTask(this, downloadDialog);
		task.execute();
	}
}
