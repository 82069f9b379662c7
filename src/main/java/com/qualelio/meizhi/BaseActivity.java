/*
 * Common base for the app's activities: on creation it clears the window background, initialises
 * the shared image loader and registers itself with ActivityTracker, removing itself again on
 * destroy, and it reports pause and resume to StatService. Subclasses must call the super methods
 * for these steps to run.
 */
package com.qualelio.meizhi;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BaseActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setBackgroundDrawable(null);
		// 图片加载器在第一个界面启动时初始化（之后的调用被忽略）
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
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
