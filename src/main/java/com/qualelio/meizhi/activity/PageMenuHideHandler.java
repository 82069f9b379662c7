/*
 * Hides the reading menu when a delayed message arrives, toggling only while the menu is still
 * visible so a closed menu stays closed.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;

final class PageMenuHideHandler extends Handler {
	
	final PageActivity activity;
	
	PageMenuHideHandler(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// 自动隐藏菜单
		if (activity.menuVisible) {
			activity.toggleMenu();
		}
	}

}
