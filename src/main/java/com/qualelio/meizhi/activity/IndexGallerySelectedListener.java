/*
 * Keeps IndexActivity's carousel indices in step with the gallery selection, storing both the raw
 * position and its index into recommendItems.
 */
package com.qualelio.meizhi.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 轮播图选中项变化时记录当前位置
 */
final class IndexGallerySelectedListener implements AdapterView.OnItemSelectedListener {
    final IndexActivity activity;

    IndexGallerySelectedListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.recommendAdapter.getItem(position); // 获得对应item的实际数据
        int size = activity.recommendItems.size();

        // Folds the raw position onto the list, e.g. position 23 with 10 items gives 3. With an
        // empty list this throws ArithmeticException.
        activity.currentPosition = position % size;
        activity.selectedPosition = position;

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }

}
