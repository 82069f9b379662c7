/*
 * Fetches a URL over HTTP with Apache HttpClient and decodes the body into a Bitmap. fetchBitmap
 * gets the response from getHttpResponse with a 15 second timeout, wraps the body stream in
 * SkipFullyInputStream and hands it to BitmapFactory. It returns null when no response or entity
 * arrives. getHttpResponse builds a new client on each call and routes it through the system
 * default ProxySelector.
 */
package com.qualelio.meizhi.net;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.ProxySelector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

/**
 * Http请求工具
 */
public final class HttpUtil {

	
	/**
	 * inSampleSize goes straight to the decoder, so 2 yields half the width and height, a quarter
	 * of the pixels. An IOException from reading or closing the body propagates to the caller.
	 */
	public static Bitmap fetchBitmap(String url,int inSampleSize) throws IOException {
		Bitmap bitmap = null;

		HttpResponse response = getHttpResponse(url, null, 15000);
		if (response == null) {
			return bitmap;
		}
		HttpEntity entity = response.getEntity();
		if (entity == null) {
			return bitmap;
		}
		InputStream is = null;
		try {
			is = entity.getContent();
			InputStream fis = new SkipFullyInputStream(is);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig= Bitmap.Config.ARGB_8888;
			// Gives the decoder a 100 KB scratch buffer; ARGB_8888 keeps four bytes per pixel.
			options.inTempStorage = new byte[100 * 1024];
			options.inPurgeable = true;
			options.inInputShareable = true;
			options.inJustDecodeBounds = false;
			options.inSampleSize=inSampleSize;
			bitmap = BitmapFactory.decodeStream(fis, null, options);
		} finally {
			// The finally block closes the stream and consumes the entity even when decoding
			// throws.
			if (is != null) {
				is.close();
			}
			entity.consumeContent();
		}
		return bitmap;
	}

	public static HttpResponse getHttpResponse(String url, HttpHost proxy,
			int timeout) {
		Log.i("NetworkUtil", "Get HTTP response >>> " + url + ", proxy: "
				+ null);
		// A null or empty URL returns null before any client is built.
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		BasicHttpParams params = new BasicHttpParams();
		// A timeout of zero or less keeps the client defaults; otherwise the same millisecond
		// value limits both connecting and waiting for data.
		if (timeout > 0) {
			HttpConnectionParams.setConnectionTimeout(params, timeout);
			HttpConnectionParams.setSoTimeout(params, timeout);
		}
		DefaultHttpClient client = new DefaultHttpClient(params);
		client.setRoutePlanner(new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
		HttpResponse response = null;
		HttpGet get = new HttpGet(url);
		get.addHeader("User-Agent", "android");
		// Makes at most two attempts. An exception leaves response null and the loop tries again;
		// the first non-null response ends the loop, and two failures return null.
		int times = 0;
		while (times < 2) {
			Log.i("NetworkUtil", "getHttpResponse times:" + times);
			try {
				response = client.execute(get);
			} catch (Exception e) {
				e.printStackTrace();
				Log.i("NetworkUtil", "getHttpResponse Exception");
			}
			if (response != null) {

				break;
			}
			times++;
		}

		Log.i("NetworkUtil", "response===========  " + response);

		return response;
	}
}
