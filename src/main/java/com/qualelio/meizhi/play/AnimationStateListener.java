package com.qualelio.meizhi.play;

import android.view.animation.Animation;

final class AnimationStateListener implements Animation.AnimationListener
{
    final Movie_PlayActivity activity;

    AnimationStateListener(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called when an animation has finished playing.
     *
     * @param animation The animation which reached its end.
     */
    @Override
    public final void onAnimationEnd(Animation animation)
    {
        this.activity.spinnerTurning = false;
    }

    /**
     * Called when an animation is repeating.
     *
     * @param animation The animation which was repeated.
     */
    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    /**
     * Called when an animation is started
     *
     * @param animation The animation being started
     */
    @Override
    public final void onAnimationStart(Animation animation)
    {
        this.activity.spinnerTurning = true;
    }
}
