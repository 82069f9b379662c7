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
    public final void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        activity.recommendAdapter.getItem(arg2); // 获得对应item的实际数据
        int size = activity.recommendItems.size();

        // Maps the adapter position to an item index. For example, position 13 with 5 items gives
        // 3. With zero items the modulo throws.
        activity.currentPosition = arg2 % size;
        // Keeps the raw position, so a click can check it hit the selected item.
        activity.galleryCount = arg2;

    }

    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {

    }

}
