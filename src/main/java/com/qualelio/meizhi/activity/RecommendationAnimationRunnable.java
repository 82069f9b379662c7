/*
 * When run, starts the horizontal animation on RecommendationActivity's four cloud images, then
 * the vertical animation on its five history images, each set passed in numeric order.
 */
package com.qualelio.meizhi.activity;

import com.qualelio.meizhi.util.AnimationUtil;

final class RecommendationAnimationRunnable implements Runnable {

	final RecommendationActivity activity;
	
	RecommendationAnimationRunnable(final RecommendationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		AnimationUtil.animateHorizontal(activity.cloudImage1,
				activity.cloudImage2, activity.cloudImage3,
				activity.cloudImage4);
		AnimationUtil.animateVertical(activity.historyImage1,
				activity.historyImage2, activity.historyImage3,
				activity.historyImage4, activity.historyImage5);
	}

}
