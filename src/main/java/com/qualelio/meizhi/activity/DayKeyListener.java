/*
 * Handles the D-pad on the birthday day button. On each press it first sets the shared
 * AddBaby.maxDay from the month button text and activity.year, using the same month rules as
 * DayFocusListener, then calls decreaseDay for Up or increaseDay for Down, so the step uses the
 * current month's limit.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qualelio.meizhi.util.LogUtil;

final class DayKeyListener implements View.OnKeyListener {
	
	final AddBaby activity;
    private final Button monthButton;
    private final Button dayButton;

	DayKeyListener(final AddBaby activity, final Button monthButton, final Button dayButton) {
		this.activity = activity;
		this.monthButton = monthButton;
		this.dayButton = dayButton;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		// Up lowers and Down raises, as on the year and month buttons; acting only on ACTION_DOWN
		// makes one key press step once.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_day", "监听到向上按键");
			if (activity.longMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 31;
				AddBaby.decreaseDay(activity, dayButton);
			} else if (activity.shortMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 30;
				AddBaby.decreaseDay(activity, dayButton);
			} else if ((activity.year % 4 == 0 && activity.year % 100 != 0)
					|| activity.year % 400 == 0) {
				// February in a leap year
				AddBaby.maxDay = 29;
				AddBaby.decreaseDay(activity, dayButton);
			} else {
				// This is non-leap February: 1900 and 2015 land here, while 2000 and 2016 take the
				// 29-day branch above.
				AddBaby.maxDay = 28;
				AddBaby.decreaseDay(activity, dayButton);
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_day", "监听到向下按键");
			if (activity.longMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 31;
				AddBaby.increaseDay(activity, dayButton);
			} else if (activity.shortMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 30;
				AddBaby.increaseDay(activity, dayButton);
			} else if ((activity.year % 4 == 0 && activity.year % 100 != 0)
					|| activity.year % 400 == 0) {
				AddBaby.maxDay = 29;
				AddBaby.increaseDay(activity, dayButton);
			} else {
				AddBaby.maxDay = 28;
				AddBaby.increaseDay(activity, dayButton);
			}
		}
		// Returning false leaves the key unconsumed, so default handling such as focus movement
		// still follows the step.
		return false;
	}

}
