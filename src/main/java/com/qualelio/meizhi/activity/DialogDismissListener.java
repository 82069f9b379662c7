/*
 * Closes the AlertDialog passed in at construction when the attached view is clicked; the click
 * does nothing else.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final BackKeyListener owner;
	private final AlertDialog dialog;
	
	DialogDismissListener(final BackKeyListener owner, final AlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
