/*
 * Starts the update download once the user confirms. It closes the update prompt and the loading
 * dialog, builds a non-cancelable download dialog and hands both this listener and that dialog to
 * DownloadTask.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class UpdateConfirmClickListener implements View.OnClickListener {
	
	final ParentsManageActivity activity;
	
	private final AlertDialog dialog;
	
	UpdateConfirmClickListener(final ParentsManageActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		ParentsManageActivity.dismissLoadingDialog(activity);
		final AlertDialog downloadDialog = new AlertDialog.Builder(activity.getActivity()).create();
		// setCancelable(false) keeps the back key from dismissing the download dialog.
		downloadDialog.setCancelable(false);
		new DownloadTask(this, downloadDialog).execute();
	}
	
}
