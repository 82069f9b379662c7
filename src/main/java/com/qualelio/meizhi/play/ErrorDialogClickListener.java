package com.qualelio.meizhi.play;

import android.content.DialogInterface;

final class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
    final VideoUrlResponseHandler handler;

    ErrorDialogClickListener(VideoUrlResponseHandler handler)
    {
        this.handler = handler;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     *
     * @param dialog The dialog that received the click.
     * @param which  The button that was clicked, or the position
     *               of the item clicked.
     */
    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        this.handler.activity.finish();
    }
}
