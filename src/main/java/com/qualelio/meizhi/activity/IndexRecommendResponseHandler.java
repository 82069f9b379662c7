/*
 * Loads the IndexActivity carousel. onSuccess(String) parses the reply into recommendItems. On
 * status 200, the onSuccess(int, String) override builds a GalleryAdapter over those items, binds
 * it to recommendGallery and selects the center position. onStart is overridden with an empty
 * body.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.GalleryAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

// 轮播图
final class IndexRecommendResponseHandler extends AsyncResponseHandler {
    final IndexActivity activity;

    IndexRecommendResponseHandler(IndexActivity indexActivity) {
        super();
        activity = indexActivity;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);

        // Adapter setup follows super.onSuccess and relies on recommendItems already being filled,
        // as onSuccess(String) does.
        if (statusCode == 200) {
            activity.recommendAdapter = new GalleryAdapter(activity.getActivity(),
                    activity.recommendItems, activity.recommendOptions);
            activity.recommendGallery.setAdapter(activity.recommendAdapter);
            activity.recommendGallery.setAnimationDuration(1000);
            // IndexAutoScrollRunnable resets to this same center position after passing the last
            // item.
            activity.currentIndex = IndexActivity.getCenterPosition(activity);
            activity.recommendGallery.setSelection(activity.currentIndex);
            activity.recommendGallery.clearFocus(); // 释放焦点，保持焦点在GridView上
        }

    }

    @Override
    public final void onSuccess(String response) {
        // 轮播图实体类
        activity.recommendItems = AppInfo.parseApps(response);
        LogUtil.logError("轮播图的个数",
                activity.recommendItems.size() + "==================");
    }

    @Override
    public final void onFinish() {
        super.onFinish();
    }
}
