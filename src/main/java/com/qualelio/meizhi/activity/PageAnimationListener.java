package com.qualelio.meizhi.activity;

import android.view.animation.Animation;

/**
 * Keeps loadingPaused true from animation start to end. Repeats change nothing.
 */
final class PageAnimationListener implements Animation.AnimationListener {
	
	final PageActivity activity;

	PageAnimationListener(final PageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		activity.loadingPaused = true;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		activity.loadingPaused = false;
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

}
