/*
 * Dialog button listener that sets AddBaby's eyeshieldText to "45分钟" (45 minutes) and then
 * dismisses the dialog.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.view.View;

final class FortyFiveMinutesClickListener implements View.OnClickListener {

	final AddBaby activity;
	private final AlertDialog dialog;

	FortyFiveMinutesClickListener(final AddBaby activity, final AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		activity.eyeshieldText.setText("45分钟");
		dialog.dismiss();
	}
}
