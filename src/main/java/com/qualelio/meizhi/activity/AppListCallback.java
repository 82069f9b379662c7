/*
 * Handles the response for the AddLockAppAndVideo item list. A loading dialog is shown in onStart
 * and dismissed in onFinish. onSuccess parses the response into meizhiItems and builds a
 * BabyLockAdapter for the lock grid, choosing the constructor by which preselection source the
 * activity holds.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.BabyLockAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class AppListCallback extends AsyncResponseHandler {
	
	final AddLockAppAndVideo activity;
	
	AppListCallback(final AddLockAppAndVideo activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		activity.showLoadingDialog();
		super.onStart();
	}

	@Override
	public final void onSuccess(final String response) {
		LogUtil.logError("MeizhiActivity", response+"");
		// meizhiItems is replaced on each success, so item clicks index into this latest list.
		activity.meizhiItems = AppInfo.parseAppsWithCache(response);
		// A null or empty parse result leaves the grid's earlier adapter in place.
		if (activity.meizhiItems != null && activity.meizhiItems.size() > 0) {
			// meizhiIds takes priority, a non-empty babyManagerLunch string selects meizhiIdList
			// instead, and with neither the adapter gets no preselection list.
			if (activity.meizhiIds != null) {
				LogUtil.logError("AddLockAppAndVideo", "meizhilist不为null");
				activity.meizhiAdapter = new BabyLockAdapter(activity,
						activity.meizhiItems, activity.imageOptions, activity.meizhiChecked,activity.meizhiIds);
			} else if (activity.babyManagerLunch!=null&&!"".equals(activity.babyManagerLunch)) {
				LogUtil.logError("AddLockAppAndVideo", "babyManagerLunch不为null");
				activity.meizhiAdapter = new BabyLockAdapter(activity,
						activity.meizhiItems, activity.imageOptions, activity.meizhiChecked,activity.meizhiIdList);
			} else {
				LogUtil.logError("AddLockAppAndVideo", "meizhilist为null");
				activity.meizhiAdapter = new BabyLockAdapter(activity,
						activity.meizhiItems, activity.imageOptions, activity.meizhiChecked);
			}
			activity.lockMeizhiGrid.setAdapter(activity.meizhiAdapter);
			LogUtil.logError("meizhiHM的长度为", activity.meizhiChecked.size() + "");
		}
	}

	@Override
	public final void onFinish() {
		activity.dismissLoadingDialog();
		super.onFinish();
	}

}
