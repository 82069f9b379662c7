/*
 * On a D-pad down press while the play button is focusable, moves focus to the recommendation grid
 * and consumes the key. Every other key returns false and gets default handling.
 */
package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;

final class MoviceKeyListener implements View.OnKeyListener {

	final MoviceDetail detail;

	MoviceKeyListener(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& MoviceDetail.playButton.isFocusable()) {
			detail.detailGridView.requestFocus();
			return true;
		}
		return false;
	}

}
