/*
 * Mirrors an animation's running state into the reading activity's loadingAnimating flag, for
 * other code on the activity to read.
 */
package com.qualelio.meizhi.activity;

import android.view.animation.Animation;

/**
 * Keeps loadingAnimating true from animation start to end. Repeats change nothing.
 */
final class PageAnimationListener implements Animation.AnimationListener {
	
	final PageActivity activity;

	PageAnimationListener(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.loadingAnimating = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.loadingAnimating = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

}
