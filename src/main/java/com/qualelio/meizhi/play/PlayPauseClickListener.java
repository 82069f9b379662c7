package com.qualelio.meizhi.play;

import android.view.View;

final class PlayPauseClickListener implements View.OnClickListener
{
    final Movie_PlayActivity activity;

    PlayPauseClickListener(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Called when a view has been clicked.
     *
     * @param view The view that was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        if (!this.activity.controlsVisible)
        {
            this.activity.showControls();
            this.activity.scheduleControlHide();
        }
        else
        {
            this.activity.cancelControlHide();
            this.activity.hideControls();
        }
    }
}
