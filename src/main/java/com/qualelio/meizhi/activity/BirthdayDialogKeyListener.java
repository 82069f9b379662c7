/*
 * Listens for Back on the birthday dialog and writes the current year, month and day button texts
 * into AddBaby's birthdayText.
 */
package com.qualelio.meizhi.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Button;

import com.qualelio.meizhi.util.LogUtil;

final class BirthdayDialogKeyListener implements DialogInterface.OnKeyListener {
	
	final AddBaby activity;
    private final Button yearButton;
    private final Button monthButton;
    private final Button dayButton;
    
	BirthdayDialogKeyListener(final AddBaby activity,
			final Button yearButton, final Button monthButton, final Button dayButton){
		this.activity = activity;
		this.yearButton = yearButton;
		this.monthButton = monthButton;
		this.dayButton = dayButton;
	}
	
	@Override
	public final boolean onKey(final DialogInterface dialog, final int keyCode,
			final KeyEvent event) {
		// Only the press updates the text, not the release. Unlike the confirm button, this leaves
		// the pending fields unchanged and does not trim the texts.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("生日的windowDialog", "监听到windowDialog的返回键");
			activity.birthdayText.setText(yearButton.getText()
					.toString() + "年 "
					+ monthButton.getText().toString()
					+ "月 "
					+ dayButton.getText().toString()
					+ "日 ");

		}
		// Returning false lets the dialog still handle Back itself.
		return false;
	}

}
