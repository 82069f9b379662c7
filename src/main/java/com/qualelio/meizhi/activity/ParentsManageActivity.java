/*
 * Parent settings screen. It shows the saved eye-care time on a button and a five-entry settings
 * grid, and it holds the state that its click listeners and HTTP callback work on. A chosen time
 * goes through showTip, which shows a toast and calls saveHuyanTime to store the time in the
 * "huyan" preferences and start HuYanDialogService. The version check sends the installed version
 * code and passes the reply to AppUpdateCallback. showLoadingDialog, dismissLoadingDialog and
 * showUpdateDialog are static helpers that act on the fragment passed to them. onCreateView must
 * run before onActivityCreated, because the latter uses the views it finds.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.service.HuYanDialogService;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageUtil;
import com.qualelio.meizhi.util.ServiceUtil;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParentsManageActivity extends com.qualelio.meizhi.BaseFragment {

	
	/**
	 * Row maps for the SimpleAdapter; each maps "setting_image" to a drawable id and
	 * "setting_text" to a label.
	 */
	private List settingItems = null;
	Bitmap aboutBitmap;
	
	
	Intent intent = null;
	int progress = 0;
	private String huyanTime;
	/**
	 * The "huyan" preferences file, which holds the key "huyantime". It is set in
	 * onActivityCreated and read by saveHuyanTime.
	 */
	SharedPreferences huyanPrefs;
	Button huyanTimeButton;
	String pendingTime;
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		//设置护眼默认时间
		huyanPrefs = getActivity().getSharedPreferences("huyan", Context.MODE_PRIVATE);
		// A missing key gives "", which leaves the button's layout text in place.
		huyanTime = huyanPrefs.getString("huyantime", "");
		LogUtil.logError("huyantime", huyanTime);
		if(huyanTime != null && !"".equals(huyanTime)){
			huyanTimeButton.setText(huyanTime);
		}
		// saveHuyanTime reaches the system through this context, so it only works after this
		// assignment.
		context = getActivity();
		//监听护眼时间点击事件
		huyanTimeButton.setOnClickListener(new EyeshieldTimeClickListener(this));
		// Positions reported to ParentsManageItemClickListener follow the add order: 0 uninstall,
		// 1 feedback, 2 contact, 3 version update, 4 baby management.
		settingItems = new ArrayList();
		Map item1 = new HashMap<String, Object>();
		item1.put("setting_image", R.drawable.app_uninstall);
		item1.put("setting_text", "应用卸载");
		
		settingItems.add(item1);

		Map item2 = new HashMap<String, Object>();
		item2.put("setting_image", R.drawable.opinionback);
		item2.put("setting_text", "意见反馈");
		settingItems.add(item2);
		
		Map item3 = new HashMap<String, Object>();
		item3.put("setting_image", R.drawable.contact_my);
		item3.put("setting_text", "联系我们");
		settingItems.add(item3);

		Map item6 = new HashMap<String, Object>();
		item6.put("setting_image", R.drawable.appupdate);
		item6.put("setting_text", "版本升级");
		settingItems.add(item6);

		Map item4 = new HashMap<String, Object>();
		item4.put("setting_image", R.drawable.baby_manager);
		item4.put("setting_text", "宝宝管理");
		settingItems.add(item4);

		// SimpleAdapter pairs the two key names with the two view ids by array index, so both
		// arrays must stay in the same order.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getActivity(),
				settingItems, R.layout.seting_item, new String[] { "setting_image",
						"setting_text" },
				new int[] { R.id.setting_image, R.id.setting_text });
		settingGrid.setAdapter(simpleAdapter);

		settingGrid.setSelector(getResources().getDrawable(R.drawable.item_setting_selected));
		settingGrid.setOnItemClickListener(new ParentsManageItemClickListener(this));
	}

	private GridView settingGrid;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false, so the container only supplies layout params and the fragment
		// manager attaches the view.
		View view = inflater.inflate(R.layout.parentsmanager, container, false);
		settingGrid = (GridView) view.findViewById(R.id.set_gridView);
		huyanTimeButton = (Button) view.findViewById(R.id.bt_huyantime);
		return view;
	}
	
	AlertDialog eyeshieldDialog;
	UpdateLoadingDialog loadingDialog;
	
	com.qualelio.meizhi.model.UpdateInfo updateInfo;
	
	ProgressBar progressBar;
	
	ArrayList serviceInfoList;


	Context context;
	/**
	 * Returns the text after the last '/'. Example: "a/b/c.apk" gives "c.apk". With no '/',
	 * lastIndexOf returns -1 and the whole string comes back.
	 */
	public static String getFileName(String url){
		
		return url.substring(url.lastIndexOf("/")+1);
	}

	// 保存护眼时间，并重新启动护眼服务
	static void saveHuyanTime(ParentsManageActivity activity, String time) {
		// commit writes the new time before any service is started below.
		SharedPreferences.Editor editor = activity.huyanPrefs.edit();
		editor.putString("huyantime", time);
		editor.commit();
		activity.serviceInfoList = ServiceUtil.getRunningServices(activity.context);
		Log.e("serviceInfoList", "serviceInfoList========" + activity.serviceInfoList.size());
		// A running HuYanDialogService is stopped first, then HuYanDialogService is started once in
		// either branch.
		if (activity.serviceInfoList != null) {
			if (ServiceUtil.containsHuYanService(activity.context, activity.serviceInfoList)) {
				LogUtil.logError("ParentsManageActivity", "关闭服务");
				// The same service list is handed to stopHuYanService, and the start that follows
				// brings the service up again.
				ServiceUtil.stopHuYanService(activity.context, activity.serviceInfoList);
				Intent serviceIntent = new Intent(activity.context, HuYanDialogService.class);
				activity.context.startService(serviceIntent);
				LogUtil.logError("ParentsManageActivity", "启动服务HuYanDialogService.class");
			} else {
				Intent serviceIntent = new Intent(activity.context, HuYanDialogService.class);
				activity.context.startService(serviceIntent);
				LogUtil.logError("ParentsManageActivity", "没有服务  直接启动服务");
			}
		}
	}

	// 提示所选的护眼时间，并保存
	void showTip(String time) {
		Toast.makeText(getActivity(), time, Toast.LENGTH_SHORT).show();
		saveHuyanTime(this, time);
	}

	/**
	 * Sends the installed version code as "ver"; the reply is handled by
	 * AppUpdateCallback.
	 */
	static void checkVersion(ParentsManageActivity activity) {
		// The request is asynchronous, so this method returns before AppUpdateCallback sees any
		// reply.
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("ver", PackageUtil.getVersionCode(activity.getActivity()));
		client.get("http://tv.service.example/?m=Edu&a=checkVision&version=2.1&from=vendor", params,
				new AppUpdateCallback(activity));
	}

	static void showLoadingDialog(ParentsManageActivity activity) {
		// The dialog is built once and reused until dismissLoadingDialog clears it. Its message is
		// set through a static call on UpdateLoadingDialog.
		if (activity.loadingDialog == null) {
			activity.loadingDialog = UpdateLoadingDialog.create(activity.getActivity());
			UpdateLoadingDialog.setMessage("正在检测是否有更新版本,请稍候...");
		}
		activity.loadingDialog.show();
	}

	static void dismissLoadingDialog(ParentsManageActivity activity) {
		// Nulling the field makes the next showLoadingDialog build a fresh dialog; a second call
		// here does nothing.
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
			activity.loadingDialog = null;
		}
	}

	static void showUpdateDialog(ParentsManageActivity activity) {
		AlertDialog dialog = new AlertDialog.Builder(activity.getActivity()).create();
		// Back does not close this dialog; the two buttons carry its listeners.
		dialog.setCancelable(false);
		dialog.show();
		// The window content is replaced after show(). updateInfo must already be set, because its
		// text fills the message view.
		Window window = dialog.getWindow();
		window.setContentView(R.layout.update_dialog);
		((TextView) window.findViewById(R.id.tv_update_message)).setText(activity.updateInfo.getInfo());
		Button updateButton = (Button) window.findViewById(R.id.bt_update);
		Button cancelButton = (Button) window.findViewById(R.id.bt_cancle);
		updateButton.setOnClickListener(new UpdateConfirmClickListener(activity, dialog));
		cancelButton.setOnClickListener(new UpdateCancelClickListener(activity, dialog));
	}
	
}
