/*
 * Handles the recommendation response. onSuccess parses it with AppInfo.parseIntroApps and either
 * shows the list through a new RecommendAdapter or hides it behind emptyText; onStart and onFinish
 * do nothing.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.RecommendAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class RecommendationResultCallback extends AsyncResponseHandler {

	final RecommendationActivity activity;
	
	RecommendationResultCallback(final RecommendationActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onFinish() {
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onSuccess(final String response) {
		activity.recommendList = AppInfo.parseIntroApps(response);
		LogUtil.logError("RecommendationActivity",
				"请求数据后list的长度为=====" + activity.recommendList.size());
		// The list and the empty text are switched together, so one of them is visible after each
		// successful response.
		if (activity.recommendList != null && activity.recommendList.size() > 0) {
			activity.emptyText.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
			// The adapter shares recommendList, which item clicks then index by position.
			activity.adapter = new RecommendAdapter(activity.getActivity(),
					activity.recommendList, activity.displayOptions);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
		}
	}

}
