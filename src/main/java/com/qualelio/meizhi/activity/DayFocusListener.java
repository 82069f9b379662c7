/*
 * When the day button loses focus, sets the shared AddBaby.maxDay for the month on the month
 * button and lowers the day text to that limit if it is larger.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.Button;

final class DayFocusListener implements View.OnFocusChangeListener {

	final AddBaby activity;
    private final Button monthButton;
    private final Button dayButton;
    
	DayFocusListener(final AddBaby activity, final Button monthButton, final Button dayButton) {
		this.activity = activity;
		this.monthButton = monthButton;
		this.dayButton = dayButton;
	}
	
	@Override
	public final void onFocusChange(final View v, final boolean hasFocus) {
		if (!hasFocus) {
			// Months in longMonths get 31 and are not clamped, and months in shortMonths get 30.
			// Any other month is treated as February: 29 in a leap activity.year and 28 otherwise.
			if (activity.longMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 31;
			} else if (activity.shortMonths.contains(monthButton.getText()
					.toString())) {
				AddBaby.maxDay = 30;
				if (Integer.parseInt(dayButton
						.getText().toString().trim()) > AddBaby.maxDay) {
					dayButton.setText(AddBaby.maxDay + "");
				}
			} else if ((activity.year % 4 == 0 && activity.year % 100 != 0)
					|| activity.year % 400 == 0) {
				AddBaby.maxDay = 29;
				if (Integer.parseInt(dayButton
						.getText().toString().trim()) > AddBaby.maxDay) {
					dayButton.setText(AddBaby.maxDay + "");
				}
			} else {
				AddBaby.maxDay = 28;
				// For example, day 30 in February of 2015 becomes 28.
				if (Integer.parseInt(dayButton
						.getText().toString().trim()) > AddBaby.maxDay) {
					dayButton.setText(AddBaby.maxDay + "");
				}
			}
		}
	}

}
