/*
 * Closes the AlertDialog given to its constructor when the attached view is clicked; the click
 * does nothing else.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
	final DownloadClickListener owner;
	private final AlertDialog dialog;
	
	DialogCancelListener(final DownloadClickListener owner, final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
