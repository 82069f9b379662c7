/*
 * Closes an AddLockAppAndVideo dialog on click and leaves the activity as it is.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

	final AddLockAppAndVideo activity;
    private final AlertDialog dialog;
    
	DismissDialogListener(final AddLockAppAndVideo activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}

}
