/*
 * Fills the detail screen's recommendation grid. It parses the response, removes the item
 * currently shown, keeps at most five entries and installs a new ImageGridAdapter. onFinish then
 * dismisses the loading indicator.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class RecommendListCallback extends AsyncResponseHandler {
	final MoviceDetail detail;

	RecommendListCallback(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onSuccess(String response) {
		detail.itemList = AppInfo.parseApps(response);
		// Drop the entry for the item currently shown
		for (int i = 0; i < detail.itemList.size(); i++) {
			if (detail.itemList.get(i).getId() == detail.appId) {
				detail.itemList.remove((detail.itemList.get(i)));
				i--;
				LogUtil.logError("去除重复的id", "去除重复的id");
			}
		}
		LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.itemList.size());
		if (detail.itemList.size() > 5) {
			LogUtil.logError("applike_list.size() > 5", "宝宝桌面进入详情页后 猜你喜欢推送大于5就截取");
			// subList returns a view backed by the parsed list that holds only its first five
			// items.
			detail.itemList = detail.itemList.subList(0, 5);
			LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.itemList.size());
		}
		detail.movieAdapter = new ImageGridAdapter(detail,
				detail.itemList, detail.displayOptions);
		detail.detailGridView.setAdapter(detail.movieAdapter);
	}

	@Override
	public final void onFinish() {
		MoviceDetail.dismissLoading(detail);
		super.onFinish();
	}
}
