package com.qualelio.meizhi.play;

import android.content.DialogInterface;

final class PlaybackErrorClickListener implements android.content.DialogInterface.OnClickListener
{
    final Movie_PlayActivity activity;

    PlaybackErrorClickListener(Movie_PlayActivity activity)
    {
        this.activity = activity;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked (e.g.
     *               {@link DialogInterface#BUTTON1}) or the position
     *               of the item clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.activity.finish();
    }
}
