/*
 * Fills the related-apps grid: the reply is parsed into the screen's relatedApps list and wrapped
 * in a new ImageGridAdapter set on the grid, and the loading dialog is dismissed in onFinish.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;

final class AppListHandler extends AsyncResponseHandler {
	final AppDetail detail;

	AppListHandler(AppDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onSuccess(String content) {
		detail.relatedApps = AppInfo.parseApps(content);
		detail.relatedAdapter = new ImageGridAdapter(detail, detail.relatedApps, detail.imageOptions);
		detail.relatedGrid.setAdapter(detail.relatedAdapter);
	}

	@Override
	public final void onFinish() {
		detail.dismissLoadingDialog();
		super.onFinish();
	}
}
