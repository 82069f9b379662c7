package com.qualelio.meizhi.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;

final class AppListHandler extends AsyncHttpResponseHandler {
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
		AppDetail.hideLoading(detail);
		super.onFinish();
	}
}
