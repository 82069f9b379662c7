/*
 * When run, starts AnimationUtil.animateHorizontal on MeizhiActivity's four cloud images, passed
 * in order 1 to 4.
 */
package com.qualelio.meizhi.activity;

import com.qualelio.meizhi.util.AnimationUtil;

final class MeizhiCloudAnimationRunnable implements Runnable {
	final MeizhiActivity activity;

	MeizhiCloudAnimationRunnable(MeizhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		AnimationUtil.animateHorizontal(activity.cloudImage1,
				activity.cloudImage2, activity.cloudImage3,
				activity.cloudImage4);
	}
}
