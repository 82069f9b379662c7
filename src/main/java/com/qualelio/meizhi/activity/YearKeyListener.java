/*
 * Handles the D-pad on the birthday year button: Up lowers activity.year and Down raises it within
 * AddBaby.minYear and maxYear, and the button shows the new value.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qualelio.meizhi.util.LogUtil;

final class YearKeyListener implements View.OnKeyListener {
	
	final AddBaby activity;
    private final Button yearButton;

	YearKeyListener(final AddBaby activity, final Button yearButton) {
		this.activity = activity;
		this.yearButton = yearButton;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_year", "监听到向上按键");
			// The day listeners use activity.year for the leap test, so going from 2016 to 2015
			// gives February 28 days at the next day update.
			if (activity.year > AddBaby.minYear) {
				activity.year--;
				yearButton.setText(activity.year + "");
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_year", "监听到向下按键");
			if (activity.year < AddBaby.maxYear) {
				activity.year++;
				yearButton.setText(activity.year + "");
			}
		}
		return false;
	}
}
