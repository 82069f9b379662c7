package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the confirm dialog, then runs DownloadTask with a dialog the back key cannot dismiss.
 */
final class ClearCacheClickListener implements View.OnClickListener {
	
	final ParentsManageActivity activity;
	
	private final AlertDialog dialog;
	
	ClearCacheClickListener(final ParentsManageActivity activity, AlertDialog dialog) {
		super();
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		ParentsManageActivity.dismissLoadingDialog(activity);
		final AlertDialog cleanDialog = new AlertDialog.Builder(activity.getActivity()).create();
		cleanDialog.setCancelable(false);
		new DownloadTask(this, cleanDialog).execute();
	}
	
}
