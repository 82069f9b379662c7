/*
 * Creates and shows a new full-screen reminder dialog from the service, stores it and its two
 * views on the service, picks a background by interval, and posts ShowColorTask five seconds
 * later. Each run replaces service.dialog with a new dialog.
 */
package com.qualelio.meizhi.service;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;

final class ShowDialogTask implements Runnable {
	final HuYanDialogService service;

	 ShowDialogTask(HuYanDialogService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		//dialog设置
		LogUtil.logError("HuYanDialogService------create", "dialog------create");
		service.dialog = (new AlertDialog.Builder(service ,R.style.Dialog_Fullscreen)).create();
		// 在服务中弹出，需要系统级窗口
		service.dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		service.dialog.show();
		// The layout is set on the window after show(), and the views are looked up only once it
		// is in place.
		service.dialog.setCancelable(false);
		Window window = service.dialog.getWindow();
		window.setContentView(R.layout.huyan_dialog);
		LogUtil.logError("HuYanDialogService------dialog", "dialog------showing");
		//dialog初始化
		service.colorLayout = (RelativeLayout)window.findViewById(R.id.rl_huyan_color);
		service.backgroundView = (ImageView)window.findViewById(R.id.iv_bg);
		//显示背景
		if(service.minutes == 15){
			service.backgroundView.setImageBitmap(service.boyBitmap);
		}else if(service.minutes ==30){
			service.backgroundView.setImageBitmap(service.girlBitmap);
		}else if(service.minutes ==45){
			service.backgroundView.setImageBitmap(service.boyBitmap);
		}else if(service.minutes == 60){
			service.backgroundView.setImageBitmap(service.girlBitmap);
		}
		//初始隐藏护眼色
		service.colorLayout.setVisibility(View.GONE);
		service.backgroundView.setVisibility(View.VISIBLE);
		//handler延时5秒显示护眼色，3分钟后再隐藏dialog
		service.handler.postDelayed(new ShowColorTask(this) , 5*1000);
	}

		}
