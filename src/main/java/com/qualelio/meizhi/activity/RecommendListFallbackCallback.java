/*
 * Fills the recommendation grid with the parsed list exactly as returned. Unlike
 * RecommendListCallback, it neither removes the current item nor limits the count. onFinish
 * dismisses the loading indicator.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.qualelio.meizhi.adapter.ImageGridAdapter;
import com.qualelio.meizhi.model.AppInfo;

final class RecommendListFallbackCallback extends AsyncResponseHandler {
	final MoviceDetail detail;

	RecommendListFallbackCallback(MoviceDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onSuccess(String response) {
		detail.itemList = AppInfo.parseApps(response);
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
