/*
 * Sets the detail screen's question view to GONE once its fade-out ends. An AlphaAnimation without
 * fillAfter returns the view to full opacity at its end, so the faded view would otherwise
 * reappear.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.view.animation.Animation;

final class FadeAnimationListener implements Animation.AnimationListener {
	final MoviceDetailResponseCallback callback;

	FadeAnimationListener(MoviceDetailResponseCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		callback.detail.questionView.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
