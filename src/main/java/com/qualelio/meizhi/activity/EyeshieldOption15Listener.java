/*
 * Handles the 15-minute button of the eyeshield time dialog: it writes the label onto the
 * activity's time button, closes the dialog and shows the same label as a tip.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

final class EyeshieldOption15Listener implements View.OnClickListener {

	final EyeshieldTimeClickListener parent;

	EyeshieldOption15Listener(EyeshieldTimeClickListener parent) {
		super();
		this.parent = parent;
	}

	@Override
	public final void onClick(View v) {
		parent.activity.huyanTimeButton.setText("15分钟");
		parent.activity.eyeshieldDialog.dismiss();
		parent.activity.showTip("15分钟");
	}

}
