/*
 * Animates the reading menu sliding in or out by changing its bottom margin by menuSlideStep every
 * 50 ms. menuVisible chooses the direction. Each message moves one step and posts another until
 * the margin reaches 0 (shown) or -menuHeight (hidden), where it is clamped.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

final class PageSlideHandler extends Handler {
	
	final PageActivity activity;
	
	PageSlideHandler(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.menuVisible) {
			activity.menuLayout.setVisibility(View.VISIBLE);
			// The step per tick is menuSlideStep. For example, a height of 200 with a step of
			// 20 takes 10 ticks, about 500 ms.
			activity.menuBottomMargin += activity.menuSlideStep;
			if (activity.menuBottomMargin < 0) {
				sendEmptyMessageDelayed(0, 50);
			} else {
				activity.menuBottomMargin = 0;
			}
		} else {
			activity.menuBottomMargin -= activity.menuSlideStep;
			// The margin is clamped at -menuHeight when a step overshoots. For example, margin
			// -190, step 20 and height 200 give -210, clamped to -200, and the menu becomes
			// invisible.
			if (activity.menuBottomMargin > -activity.menuHeight) {
				sendEmptyMessageDelayed(0, 50);
			} else {
				activity.menuBottomMargin = -activity.menuHeight;
				activity.menuLayout.setVisibility(View.INVISIBLE);
			}
		}
		// Fresh params pinned to the parent's bottom are built on each tick, so only the bottom
		// margin moves the menu.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.bottomMargin = activity.menuBottomMargin;
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
		activity.menuLayout.setLayoutParams(params);
	}

}
