/*
 * Runnable that starts AnimationUtil's horizontal animation on the four cloud views of a
 * HistoryActivity when run.
 */
package com.qualelio.meizhi.activity;

import com.qualelio.meizhi.util.AnimationUtil;

final class HistoryCloudAnimationRunnable implements Runnable {
    final HistoryActivity activity;

    HistoryCloudAnimationRunnable(HistoryActivity hisActivity) {
        activity = hisActivity;
    }

    @Override
    public final void run() {
        AnimationUtil.animateHorizontal(activity.cloud1, activity.cloud2, activity.cloud3,
                activity.cloud4);
    }
}
