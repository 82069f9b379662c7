/*
 * Confirms the update prompt in ParentsManageActivity: it closes the prompt, then hands the same
 * view and dialog to a new UpdateConfirmClickListener.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class ParentsManageConfirmListener implements View.OnClickListener {
	final ParentsManageActivity activity;
    private final AlertDialog dialog;
    
	ParentsManageConfirmListener(final ParentsManageActivity activity,
			final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
		new UpdateConfirmClickListener(activity, dialog).onClick(v);
	}
}
