/*
 * Fills the fragment's grid from the app list response. It parses the response with the caching
 * parser, then either shows the grid with a new adapter and the item count, or shows the empty
 * text when nothing was parsed.
 */
package com.qualelio.meizhi.activity;

import android.view.View;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.GridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class MeizhiResponseCallback extends AsyncResponseHandler {
	final MeizhiActivity activity;

	MeizhiResponseCallback(MeizhiActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onSuccess(String response) {
		LogUtil.logError("MeizhiActivity", response + "");
		activity.dataList = AppInfo.parseAppsWithCache(response);
		// A null result and an empty result both take the else branch, which leaves the count text
		// at whatever it held before.
		if (activity.dataList != null && activity.dataList.size() > 0) {
			activity.emptyText.setVisibility(View.GONE);
			activity.gridView.setVisibility(View.VISIBLE);
			// A new adapter is built on each response rather than refilling the old one, so the
			// grid always shows exactly this response's list.
			activity.adapter = new GridAdapter(activity.getActivity(),
					activity.dataList, activity.options);
			activity.adapter.notifyDataSetChanged();
			activity.gridView.setAdapter(activity.adapter);
			activity.countText.setText(String.valueOf(activity.dataList.size()));
		} else {
			activity.emptyText.setVisibility(View.VISIBLE);
			activity.gridView.setVisibility(View.GONE);
		}
	}

	@Override
	public final void onFinish() {
		super.onFinish();
	}
}
