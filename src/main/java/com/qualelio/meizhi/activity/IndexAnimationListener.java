/*
 * Hides IndexActivity's recommendImage once the animation it listens to ends. Start and repeat
 * events are ignored, and GONE also frees the view's layout space.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * 轮播图动画
 */
final class IndexAnimationListener implements Animation.AnimationListener {
    final IndexActivity activity;

    IndexAnimationListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        activity.recommendImage.setVisibility(View.GONE);    
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}
