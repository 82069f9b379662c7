/*
 * Service that shows a full-screen eye-rest reminder at a repeating interval. onCreate decodes two
 * background images, reads the chosen interval from preferences and starts a Timer. On each tick
 * MinuteTimerTask hands ShowDialogTask to the handler; ShowColorTask and DismissDialogTask follow.
 * The tasks share this service's handler, dialog, views, bitmaps and minutes field.
 */
package com.qualelio.meizhi.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.IBinder;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时弹出护眼提醒dialog的服务
 */
public class HuYanDialogService extends Service {
	/**
	 * Stays 0 when the saved value is a non-empty string other than the four listed, which makes
	 * MinuteTimerTask skip every tick.
	 */
	int minutes;//护眼系统自带的时间，这里单位为分钟
	RelativeLayout colorLayout;
	ImageView backgroundView;//护眼时显示对应性别的背景
	private Timer timer;//定时器
	Handler handler;
	AlertDialog dialog;
	private String huyanTime;//SharedPreferences里存储的护眼时间
	private SharedPreferences preferences;

	private TimerTask timerTask;
	Bitmap boyBitmap;
	Bitmap girlBitmap;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onCreate() {
		LogUtil.logError("HuYanDialogService", "HuYanDialogService服务开启");
		
		InputStream boyStream = getResources().openRawResource(R.drawable.boy_huyantime);
		InputStream girlStream = getResources().openRawResource(R.drawable.girl_huyantime);

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// Decodes at half width and half height, a quarter of the pixels.
		options.inSampleSize = 2;
		boyBitmap = BitmapFactory.decodeStream(boyStream, null, options);
		girlBitmap = BitmapFactory.decodeStream(girlStream, null, options);
		try {
			boyStream.close();
			girlStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		timer = new Timer();//定时器
		handler = new Handler();
		preferences = getSharedPreferences("huyan",Activity.MODE_PRIVATE);
		//存储开启护眼时间的表
		huyanTime= preferences.getString("huyantime", "");
		LogUtil.logError("HuYanDialogService", "huyantime============="+huyanTime);
		if(huyanTime!=null&&!"".equals(huyanTime)){
			if("15分钟".equals(huyanTime)){
				minutes = 15;
			}else if("30分钟".equals(huyanTime)){
				minutes = 30;
			}else if("45分钟".equals(huyanTime)){
				minutes = 45;
			}else if("60分钟".equals(huyanTime)){
				minutes = 60;
			}
		}else{
			// Only a missing or empty preference falls back to 30.
			minutes = 30;//默认为30分钟
		}
		
		super.onCreate();
		//开启TimerTask定时执行任务ShowDialogTask,切换护眼色到显示背景颜色
		  ShowDialogTask showDialogTask = new ShowDialogTask(this);  
		  timerTask = new MinuteTimerTask(this, showDialogTask);
		  // Example for 30: first tick after 1,800,000 ms, then every 33*60000+5000 = 1,985,000
		  // ms. A tick's dialog appears 1 s later, the color 5 s after that, and the dialog closes
		  // 180 s later, so the next dialog appears exactly 30 minutes after the previous one
		  // closed.
		  timer.schedule(timerTask, (minutes)*60*1000, (minutes+3)*60*1000+5000); 
		
	}
	@Override
	public void onDestroy() {
		LogUtil.logError("HuYanDialogService", "HuYanDialogService================服务onDestroy了");
		if (timer != null) {
			timer.cancel();
			timer = null;
			LogUtil.logError("HuYanDialogService", "mTimer释放");
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
			LogUtil.logError("HuYanDialogService", "mTimerTask释放");
		}
		// A null token removes every pending ShowDialog, ShowColor or Dismiss task, so the dialog
		// is closed directly below.
		handler.removeCallbacksAndMessages(null);
		if (dialog != null) {
			dialog.dismiss();
		}
		if (boyBitmap != null && !boyBitmap.isRecycled()) {
			boyBitmap.recycle();
			boyBitmap = null;
			System.gc();
			LogUtil.logError("HuYanDialogService", "bmp1释放");
		}
		if (girlBitmap != null && !girlBitmap.isRecycled()) {
			girlBitmap.recycle();
			girlBitmap = null;
			System.gc();
			LogUtil.logError("HuYanDialogService", "bmp2释放");
		}
		
	
		super.onDestroy();
	}


}
