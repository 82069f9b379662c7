package com.qualelio.meizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.baidu.mobstat.StatService;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setBackgroundDrawable(null);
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
