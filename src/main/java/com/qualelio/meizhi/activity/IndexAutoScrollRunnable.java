/*
 * Advances the IndexActivity carousel by one step on the UI thread, unless scrolling is set
 * because the focus-on listener fired.
 */
package com.qualelio.meizhi.activity;

import com.qualelio.meizhi.util.LogUtil;

final class IndexAutoScrollRunnable implements Runnable {
    final IndexAutoScrollTask task;

    IndexAutoScrollRunnable(IndexAutoScrollTask indexAutoScrollTask) {
        task = indexAutoScrollTask;
    }

    @Override
    public final void run() {
        if (!task.activity.scrolling) {
            task.activity.currentIndex = task.activity.currentIndex + 1;
            if (task.activity.recommendAdapter != null) {
                LogUtil.logError("IndexActivity", "mRecommendAdapter != null");
                // Past the adapter's last index it jumps back to the center position instead of
                // moving next. For example, with a count of 10, reaching index 10 resets.
                if (task.activity.currentIndex >= task.activity.recommendAdapter.getCount()) {
                    task.activity.currentIndex = IndexActivity.getCenterPosition(task.activity);
                    task.activity.recommendGallery.setSelection(task.activity.currentIndex);
                } else {
                    task.activity.recommendGallery.callMoveNext();
                }
            }
        }

    }
}
