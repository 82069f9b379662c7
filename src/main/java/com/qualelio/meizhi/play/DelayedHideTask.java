/*
 * Hides the activity's wrong-answer overlay when run; EpisodeClickListener posts it one second
 * after showing that overlay.
 */
package com.qualelio.meizhi.play;

import android.view.View;

final class DelayedHideTask implements Runnable {

    final EpisodeClickListener parent;

    DelayedHideTask(EpisodeClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.parent.activity.overlayLayout.setVisibility(View.GONE);
    }
}
