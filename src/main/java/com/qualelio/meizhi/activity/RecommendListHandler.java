/*
 * Fills the recommendation grid from an HTTP reply. The current app is removed from the parsed
 * list, and the list is cut to at most five entries before a new ImageGridAdapter is set on the
 * grid. The loading dialog is dismissed in onFinish.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.LogUtil;

final class RecommendListHandler extends AsyncResponseHandler {
	final AppDetail detail;

	RecommendListHandler(AppDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onSuccess(String content) {
		detail.relatedApps = AppInfo.parseApps(content);
		for (int i = 0; i < detail.relatedApps.size(); i++) {
			if (detail.relatedApps.get(i).getId() == detail.appId) {
				detail.relatedApps.remove(detail.relatedApps.get(i));
				// Stepping i back makes the loop re-check the element that shifted into slot i, so
				// adjacent entries carrying the current id are all removed.
				i--;
				LogUtil.logError("去除重复的id", "去除重复的id");
			}
		}
			LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.relatedApps.size());
			if (detail.relatedApps.size() > 5) {
				LogUtil.logError("applike_list.size() > 5", "宝宝桌面进入详情页后 猜你喜欢推送大于5就截取");
				// subList gives a view of the parsed list; for example, eight remaining entries
				// become the first five.
				detail.relatedApps = detail.relatedApps.subList(0, 5);
				LogUtil.logError("applike_list.size", "applike_list.size=====" + detail.relatedApps.size());
			}
		detail.relatedAdapter = new ImageGridAdapter(detail, detail.relatedApps, detail.imageOptions);
		detail.relatedGrid.setAdapter(detail.relatedAdapter);
	}

	@Override
	public final void onFinish() {
		detail.dismissLoadingDialog();
		super.onFinish();
	}
}
