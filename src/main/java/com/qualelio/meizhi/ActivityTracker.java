/*
 * Keeps a static list of open activities so that exitAll can finish each of them and then empty
 * the list. Every caller shares that list, because all members except getInstance are static.
 * recordExit only logs 退出应用 (exit app) at error level.
 */
package com.qualelio.meizhi;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

import com.qualelio.meizhi.util.LogUtil;

public class ActivityTracker {
	private static ActivityTracker instance;
	private static final List<Activity> activities = new ArrayList<Activity>();

	public static ActivityTracker getInstance() {
		if (instance == null) {
			instance = new ActivityTracker();
		}
		return instance;
	}

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	// 关闭所有已打开的界面
	public static void exitAll() {
		// Iterates over a copy so the loop is unaffected if finishing an activity changes the
		// shared list.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			activity.finish();
		}
		activities.clear();
	}

	public static void recordExit() {
		LogUtil.logError("ActivityTracker", "退出应用");
	}
}
