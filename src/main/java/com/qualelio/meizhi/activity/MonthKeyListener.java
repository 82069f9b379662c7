/*
 * Handles the D-pad on the birthday month button: Up lowers activity.month and Down raises it
 * within AddBaby.minMonth and maxMonth, and the button shows the new value.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.qualelio.meizhi.util.LogUtil;

final class MonthKeyListener implements View.OnKeyListener {

	final AddBaby activity;
    private final Button monthButton;

	MonthKeyListener(final AddBaby activity, final Button monthButton) {
		this.activity = activity;
		this.monthButton = monthButton;
	}

	@Override
	public final boolean onKey(final View v, final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_month", "监听到向上按键");
			// At a bound the press changes nothing; the day limit for a new month is set only
			// later, by the day listeners.
			if (activity.month > AddBaby.minMonth) {
				activity.month--;
				monthButton.setText(activity.month + "");
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			LogUtil.logError("bt_birthday_month", "监听到向下按键");
			if (activity.month < AddBaby.maxMonth) {
				activity.month++;
				monthButton.setText(activity.month + "");
			}
		}

		return false;
	}

}
