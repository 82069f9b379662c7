/*
 * Fills the app detail screen from an app-info HTTP reply. A loading dialog is shown when the
 * request starts. On a 200 reply the JSON is parsed into the screen's appInfo, the action button
 * is labelled open or install depending on whether that package is installed, and the text, rating
 * and icon views are filled before showAppDetail is called.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.AsyncResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.util.PackageHelper;

final class AppInfoHandler extends AsyncResponseHandler {
	final AppDetail detail;

	AppInfoHandler(AppDetail detail) {
		this.detail = detail;
	}

	@Override
	public final void onStart() {
		detail.showLoadingDialog();
		super.onStart();
	}

	@Override
	public final void onSuccess(int statusCode, String content) {
		if (statusCode == 200) {
			// The parsed object replaces detail.appInfo, which DownloadClickListener later reads
			// for the package name and download address.
			detail.appInfo = AppInfo.parseAppInfo(content);
			if (PackageHelper.isPackageInstalled(detail, detail.appInfo.getCache())) {
				AppDetail.buyButton.setText(detail.getResources().getString(R.string.app_open));
			} else {
				AppDetail.buyButton.setText(detail.getResources().getString(R.string.app_install));
			}
			detail.nameText.setText(detail.appInfo.getName());
			detail.typeText.setText(detail.appInfo.getCategory());
			detail.priceText.setText(String.valueOf(detail.appInfo.getPrice()));
			detail.sizeText.setText(detail.appInfo.getSize());
			detail.versionText.setText(detail.appInfo.getVersion());
			detail.dateText.setText("未知");
			detail.ratingBar.setRating(detail.appInfo.getRecNum());
			detail.summaryText.setText(detail.appInfo.getIntro());
			ImageLoader.getInstance().displayImage(detail.appInfo.getPic(), detail.iconView);
			detail.showAppDetail(detail.appInfo);
		}
	}
}
