/*
 * Timer tick for the carousel. While activity.autoScroll is true it posts an
 * IndexAutoScrollRunnable to the UI thread, because TimerTask runs on the timer's own thread.
 */
package com.qualelio.meizhi.activity;

import java.util.TimerTask;

final class IndexAutoScrollTask extends TimerTask {
    final IndexActivity activity;

    IndexAutoScrollTask(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void run() {
        if (activity.autoScroll) {
            activity.getActivity().runOnUiThread(new IndexAutoScrollRunnable(this));
        }

    }
}
