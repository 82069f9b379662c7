package com.qualelio.meizhi.play;

import android.widget.SeekBar;

final class SeekBarChangeListener implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final Movie_PlayActivity activity;

    SeekBarChangeListener(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Notification that the progress level has changed.
     *
     * @param seekBar  The SeekBar whose progress has changed
     * @param progress The current progress level
     * @param fromUser True if the progress change was initiated by the user
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        if (fromUser)
        {
            this.activity.cancelControlHide();
            this.activity.videoView.seekTo(progress);
            this.activity.scheduleControlHide();
        }
    }

    /**
     * Notification that the user has started a touch gesture. Clients may want to use this
     * to disable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        this.activity.handler.removeMessages(1);
    }

    /**
     * Notification that the user has finished a touch gesture. Clients may want to use this
     * to re-enable advancing the seekbar.
     *
     * @param seekBar The SeekBar in which the touch gesture began
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        this.activity.handler.sendEmptyMessageDelayed(1, 4000L);
    }
}
