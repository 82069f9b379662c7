package com.qualelio.meizhi.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.ActivityTracker;

public class BaseFragment extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each activity registers with ActivityTracker on create and is removed on destroy, and
		// getInstance runs before each change. StatService resume and pause calls are paired.
		ActivityTracker.getInstance();
		ActivityTracker.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityTracker.getInstance();
		ActivityTracker.removeActivity(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		StatService.onResume(this);
		super.onResume();
	}

}
