/*
 * Click handler that first dismisses the given AlertDialog and then calls launchMain on the
 * StartActivity it holds, so pressing the dialog's button both closes the dialog and continues to
 * the main screen.
 */
package com.qualelio.meizhi;

import android.app.AlertDialog;
import android.view.View;

/**
 * 消息对话框的监听类
 * 
 */
final class DialogClickListener implements View.OnClickListener {
	final StartActivity activity;
	private final AlertDialog dialog;
	DialogClickListener(StartActivity activity,AlertDialog dialog){
		this.activity =activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		activity.launchMain();
	}

}
