/*
 * Parses version-check replies. parseUpdate returns null when result is "0" or the JSON is
 * malformed, and otherwise copies result, url and info. checkVersion compares result with the
 * installed version code from PackageHelper, fills url and info only when they differ, and always
 * returns an object.
 */
package com.qualelio.meizhi.model;

import android.content.Context;

import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: UpdateInfo
 * @Description: 更新信息的封装类
 */
public final class UpdateInfo {
	/** 解析结果 */
	private String result;
	/** 新版本的下载地址 */
	private String url;
	/** 新版本的描述 */
	private String info;

	/**
	 * Set only by checkVersion through the private constructor and not read within this class.
	 */
	private Context context;

	private UpdateInfo(Context context) {
		this.context = context;
	}

	public UpdateInfo() {

	}

	public static UpdateInfo parseUpdate(String jsonString) {
		UpdateInfo info = new UpdateInfo();
		try {
			JSONObject json = new JSONObject(jsonString);
			if (!"0".equals(json.optString("result"))) {
				info.result = json.optString("result");
				info.url = json.optString("url");
				info.info = json.optString("info");
			} else {
				info = null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			info = null;
		}
		return info;
	}

	public static UpdateInfo checkVersion(String jsonString, Context context) {
		UpdateInfo info = new UpdateInfo(context);
		try {
			JSONObject json = new JSONObject(jsonString);

			String result = json.optString("result");
			LogUtil.logError("result1", result);
			String versionCode = PackageHelper.getVersionCode(context);
			LogUtil.logError("versionCode", versionCode);
			// 判断版本号，不同时记录新版本的地址和描述
			if (!versionCode.equals(result)) {
				info.result = result;
				info.url = json.optString("url");
				info.info = json.optString("info");
			} else {
				info.result = result;
			}
		} catch (JSONException e) {
			// A malformed reply still returns the object, with every field null.
			e.printStackTrace();
		}
		return info;
	}

	/**
	 * @return the result
	 */
	public String getResult() {
		return result;
	}

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the info
	 */
	public String getInfo() {
		return info;
	}

}
