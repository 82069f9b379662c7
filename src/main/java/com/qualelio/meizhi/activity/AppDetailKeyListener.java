package com.qualelio.meizhi.activity;

import android.view.KeyEvent;
import android.view.View;

final class AppDetailKeyListener implements View.OnKeyListener {
	
	final AppDetail detail;
	AppDetailKeyListener(final AppDetail detail) {
		this.detail = detail;
	}
	
	// D-pad down moves focus to the related list while the buy button is focusable
	@Override
	public final boolean onKey(final View v, final int keyCode,
			final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			if (AppDetail.buyButton.isFocusable()) {
				detail.relatedGrid.requestFocus();
				return true;
			} else {
				return false;
			}
		}
		return false;
	}
}
