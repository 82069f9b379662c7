/*
 * Handles clicks on the IndexActivity carousel. Each click is reported to StatService as an
 * index_recommend event named after the current item. Only a click on the already selected
 * position opens a detail screen, chosen by the item's type, with the item's id as "appid".
 */
package com.qualelio.meizhi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.util.LogUtil;

final class IndexGalleryClickListener implements AdapterView.OnItemClickListener {
    final IndexActivity activity;

    IndexGalleryClickListener(IndexActivity indexActivity) {
        activity = indexActivity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        StatService.onEvent(activity.getActivity().getApplicationContext(), "index_recommend",
                activity.recommendItems.get(activity.currentPosition).getName() + "", 1);
        // A click at any other position only records the statistics event.
        if (activity.selectedPosition == position) {
            // currentPosition rather than position indexes recommendItems, because gallery
            // positions can run past the list size and IndexGallerySelectedListener folds them
            // with modulo.
            int type = activity.recommendItems.get(activity.currentPosition).getType();
            Intent intent = new Intent();
            LogUtil.logError(" mGalleryCommends.get(galleryPos).getId()", activity.recommendItems
                    .get(activity.currentPosition).getId() + "=====");
            intent.putExtra("appid", activity.recommendItems.get(activity.currentPosition).getId());
            if (type == 1) {
                intent.setClass(activity.getActivity(), MoviceDetail.class);
            } else if (type == 2) {
                intent.setClass(activity.getActivity(), AppDetail.class);
            } else if (type == 3) {
                intent.setClass(activity.getActivity(), BookDetail.class);
            } else {
                return; // no detail screen for other types
            }
            activity.getActivity().startActivity(intent);

        }
    }
}
