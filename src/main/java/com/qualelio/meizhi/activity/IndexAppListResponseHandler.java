/*
 * Fills the popular-apps grid of IndexActivity. On a 200 reply with an empty body it hides topGrid
 * and shows emptyText. Otherwise it parses the apps into topItems with parseAppsWithCache and
 * binds a new ImageGridAdapter to topGrid.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;

/**
 * 热门应用
 */
final class IndexAppListResponseHandler extends AsyncResponseHandler {
    final IndexActivity activity;

    IndexAppListResponseHandler(IndexActivity indexActivity) {
        super();
        activity = indexActivity;
    }

    @Override
    public final void onSuccess(int statusCode, String content) {
        super.onSuccess(statusCode, content);
        if (statusCode == 200) {
            // Only the exact empty string takes this branch. Any status other than 200 leaves the
            // grid unchanged.
            if (("".equals(content)) && content != null) {
                activity.topGrid.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                activity.topItems = AppInfo.parseAppsWithCache(content);

                activity.topAdapter = new ImageGridAdapter(activity.getActivity(),
                        activity.topItems, activity.imageOptions);
                activity.topGrid.setAdapter(activity.topAdapter);
            }
        }
    }
}
