/*
 * Splash screen that decides how the app starts. onCreate shows a downsampled start image, makes
 * sure the "huyantime" preference has a value and starts HuYanDialogService. Then, with the
 * network up, it logs device details, sends the device ID and brand to a board endpoint and asks a
 * version endpoint for update info. VersionCheckHandler either offers an update, handled by
 * UpdateClickListener and DownloadApkTask, or calls launchMain; with no network a toast is shown
 * and launchMain is called directly.
 */
package com.qualelio.meizhi;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.norsarix.http.client.AsyncHttpClient;
import com.norsarix.http.client.RequestParams;
import com.qualelio.meizhi.model.UpdateInfo;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.service.HuYanDialogService;

import java.io.IOException;
import java.io.InputStream;

public class StartActivity extends BaseActivity {
	
	/**
	 * Set by VersionCheckHandler from the version response; DownloadApkTask reads the package URL
	 * from it.
	 */
	UpdateInfo updateInfo;
	ProgressBar progressBar;
	/**
	 * Running count of downloaded bytes, added to by DownloadApkTask and used as the progress
	 * value; starts at 0.
	 */
	int downloadedBytes=0;
	private SharedPreferences preferences ;
	private String huyanTime;
	private String brand;
	private String deviceId;
	private TelephonyManager telephonyManager;
	
	/**
	 * Returns everything after the last '/', e.g. 'a/b/app.apk' gives 'app.apk'; with no slash
	 * lastIndexOf gives -1, so substring(0) returns the whole string.
	 */
	public static String getFileName(String url) {
		int start = url.lastIndexOf("/");
		return url.substring(start + 1);
	}
   
    private Bitmap startBitmap = null; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		launchMain();
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a Looper thread, as
	 * the UI-thread callers here do; the switch happens 1000 ms later.
	 */
	final void launchMain() {
		new Handler().postDelayed(new LaunchMainRunnable(this), 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);

		ImageView imageView = (ImageView) this.findViewById(R.id.start_image);
		InputStream is = this.getResources().openRawResource(R.drawable.start_bg);
		BitmapFactory.Options opt = new BitmapFactory.Options();  
		opt.inJustDecodeBounds = false; 
		// A sample size of 2 keeps every second pixel in each direction, so a 1920x1080 image
		// loads as 960x540 using a quarter of the memory.
		opt.inSampleSize = 2;  
		startBitmap = BitmapFactory.decodeStream(is,null,opt);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imageView.setImageBitmap(startBitmap);
		preferences = getSharedPreferences("huyan", MODE_PRIVATE);
		huyanTime = preferences.getString("huyantime", "");
		LogUtil.logError("StarActivity", "huyantime============="+huyanTime);
		// Without a stored value, '30分钟' is saved as the default before the service starts; both
		// branches start HuYanDialogService.
		if(huyanTime==null||"".equals(huyanTime)){
			LogUtil.logError("没有护眼的值","默认30分钟护眼  开启服务");
			SharedPreferences.Editor editor = preferences.edit();
			  editor.putString("huyantime", "30分钟");
			  editor.commit();
			  Intent intent = new Intent(this,HuYanDialogService.class);
			  startService(intent);
		}else{
			Intent intent = new Intent(this,HuYanDialogService.class);
			startService(intent);
		}

		//-----------------------------设备信息------------------------------------------
		if (NetworkUtils.isNetworkAvailable(this)) {
			StringBuffer sb = new StringBuffer();
			sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
			sb.append("BOARD ").append(Build.BOARD).append("\n");
			sb.append("BOOTLOADER ").append(Build.BOOTLOADER).append("\n");
			sb.append("BRAND ").append(Build.BRAND).append("\n");
			sb.append("CPU_ABI ").append(Build.CPU_ABI).append("\n");
			sb.append("CPU_ABI2 ").append(Build.CPU_ABI2).append("\n");
			sb.append("DEVICE ").append(Build.DEVICE).append("\n");
			sb.append("DISPLAY ").append(Build.DISPLAY).append("\n");
			sb.append("FINGERPRINT ").append(Build.FINGERPRINT).append("\n");
			sb.append("HARDWARE ").append(Build.HARDWARE).append("\n");
			sb.append("HOST ").append(Build.HOST).append("\n");
			sb.append("ID ").append(Build.ID).append("\n");
			sb.append("MANUFACTURER ").append(Build.MANUFACTURER).append("\n");
			sb.append("MODEL ").append(Build.MODEL).append("\n");
			sb.append("PRODUCT ").append(Build.PRODUCT).append("\n");
			sb.append("RADIO ").append(Build.RADIO).append("\n");
			sb.append("SERIAL ").append(Build.SERIAL).append("\n");
			sb.append("TAGS ").append(Build.TAGS).append("\n");
			sb.append("TIME ").append(Build.TIME).append("\n");
			sb.append("TYPE ").append(Build.TYPE).append("\n");
			sb.append("USER ").append(Build.USER).append("\n");
			LogUtil.logError("设备信息", sb.toString());
			brand = Build.BRAND;
			LogUtil.logError("StarActivity", "brand=== "+brand);
			
			telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId needs the READ_PHONE_STATE permission and may return null, in which case
			// RequestParams.put drops the id parameter.
			deviceId = telephonyManager.getDeviceId();
			LogUtil.logError("StarActivity", "IMEI码=== "+deviceId);
			
			LogUtil.logError("盒子型号", Build.MODEL + "");

			LogUtil.logError("BRAND", Build.BRAND + "");
			ActivityManager activityManager=(ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		    // The memory class is the per-app heap limit in megabytes.
		    int heap=activityManager.getMemoryClass();
		    LogUtil.logError("heap", "heap===================" + heap);
		    
			if (NetworkUtils.isNetworkAvailable(this)) {
				LogUtil.logError("StarActivity", "有网络");
			} else {
				LogUtil.logError("StarActivity", "无网络");
			}
			String id = deviceId;
			String board = brand;
			LogUtil.logError("submitInfo", "id ====" + id+"board====="+board);
			// The id and board params are added to the URL's existing query with '&', and the
			// reply goes to StartActivityCallback.
			AsyncHttpClient httpClient = new AsyncHttpClient();
			RequestParams requestParams = new RequestParams();
			requestParams.put("id", id);
			requestParams.put("board", board);
			String boardUrl = "http://tv.service.example/?m=Edu&a=board&version=2.1&from=qipo";
			httpClient.get(boardUrl, requestParams, new StartActivityCallback(this));
		}
		// The version check is independent of the device report; its handler either shows the
		// update dialog or calls launchMain.
		if (NetworkUtils.isNetworkAvailable(this)) {
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams params = new RequestParams();
			// If getVersionCode returned null, put drops the ver parameter.
			params.put("ver", getVersionCode());
			String url = "http://tv.service.example/?m=Edu&a=checkVision&version=2.1&from=qipo";
			client.get(url, params, new VersionCheckHandler(this));
		} else {
			Toast.makeText(this, "未检测到网络，请检查网络连接", Toast.LENGTH_SHORT).show();
			launchMain();
		}
	}
	/**
	 * Returns the installed versionCode as a decimal string, e.g. 21 gives "21", or null when the
	 * lookup fails; VersionCheckHandler compares it with the server's result.
	 */
	public final String getVersionCode(){
		String versionCode =null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
			versionCode = String.valueOf(packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Recycling frees the splash bitmap's pixel memory once the screen is gone; the
		 // isRecycled check avoids recycling it twice.
		 if (!startBitmap.isRecycled()) {  
			 startBitmap.recycle();
             System.gc();
             LogUtil.logError("图片还存在","---------------");
	        }  
	}
}
