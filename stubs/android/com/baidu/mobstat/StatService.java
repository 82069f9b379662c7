/*
 * Stand-in for the Baidu Mobile Statistics SDK (com.baidu.mobstat), which no registry reachable here serves.
 * Only the static methods the app calls, doing nothing: no analytics are sent.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onEvent(Context context, String eventId, String label) {
	}

	public static void onEvent(Context context, String eventId, String label, int count) {
	}
}
