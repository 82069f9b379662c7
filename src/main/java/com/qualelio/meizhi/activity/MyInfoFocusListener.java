/*
 * Swaps the backgrounds of the about, feedback and update buttons as they gain and lose focus. A
 * focused button gets its "_un" drawable and an unfocused one gets its plain drawable. The view is
 * matched by id, but the change is applied to the activity's button field rather than to v, so
 * those fields must refer to the same views. Other ids are ignored.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.qualelio.meizhi.R;

final class MyInfoFocusListener implements View.OnFocusChangeListener {
	final IndividualActivity activity;

	MyInfoFocusListener(IndividualActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.myinfo_about:
				activity.aboutButton.setBackgroundResource(R.drawable.myinfo_about_un);
				break;
			case R.id.myinfo_feedback:
				activity.feedbackButton.setBackgroundResource(R.drawable.myinfo_feedback_un);
				break;
			case R.id.myinfo_update:
				activity.updateButton.setBackgroundResource(R.drawable.myinfo_update_un);
				break;
			default:
				break;
			}
		} else {
			switch (v.getId()) {
			case R.id.myinfo_about:
				activity.aboutButton.setBackgroundResource(R.drawable.myinfo_about);
				break;
			case R.id.myinfo_feedback:
				activity.feedbackButton.setBackgroundResource(R.drawable.myinfo_feedback);
				break;
			case R.id.myinfo_update:
				activity.updateButton.setBackgroundResource(R.drawable.myinfo_update);
				break;
			default:
				break;
			}
		}
	}
}
