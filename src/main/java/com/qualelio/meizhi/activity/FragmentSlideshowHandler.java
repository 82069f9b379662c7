/*
 * Cycles the fragment's background through pageImages about once a second. Each message advances
 * imageIndex, wraps it to 0 past the end, shows that bitmap and posts message 0 again through
 * fragment.handler after 1000 ms.
 */
package com.qualelio.meizhi.activity;

import android.os.Handler;
import android.os.Message;

final class FragmentSlideshowHandler extends Handler {
	
	final PageFragment fragment;
	
	FragmentSlideshowHandler(final PageFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		fragment.imageIndex++;
		if (fragment.imageIndex >= fragment.pageImages.length) {
			fragment.imageIndex = 0;
		}
		// A null slot keeps the previous image on screen for another tick.
		if (fragment.pageImages[fragment.imageIndex] != null) {
			fragment.backgroundImage.setImageBitmap(fragment.pageImages[fragment.imageIndex]);
		}
		fragment.handler.sendEmptyMessageDelayed(0, 1000);
	}

}
