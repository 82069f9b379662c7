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
    public final void onSuccess(int arg0, String arg1) {
        super.onSuccess(arg0, arg1);
        if (arg0 == 200) {
            // An empty body hides the grid and shows the empty text instead.
            if (("".equals(arg1)) && arg1 != null) {
                activity.topGrid.setVisibility(View.GONE);
                activity.emptyText.setVisibility(View.VISIBLE);
            } else {
                // Other bodies fill the grid. Statuses other than 200 leave the grid untouched.
                activity.topItems = AppInfo.parseAppsWithCache(arg1);

                activity.topAdapter = new ImageGridAdapter(activity.getActivity(),
                        activity.topItems, activity.imageOptions);
                activity.topGrid.setAdapter(activity.topAdapter);
            }
        }
    }
}
