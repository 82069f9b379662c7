/*
 * Static helpers: one reports whether an active network is connected, and one shows a long toast
 * saying there is no network.
 */
package com.qualelio.meizhi.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

public class NetworkUtils {

	// 当前网络是否已连接
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager and the absence of any active network both count as
		// unavailable.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static void showNetworkError(Context context) {
		Toast.makeText(context, "无网络,请检查您的网络连接状态...", Toast.LENGTH_LONG).show();
	}
}
