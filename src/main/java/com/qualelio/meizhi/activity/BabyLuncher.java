/*
 * Shows one child's home screen: a grid of online content and a grid of installed apps, plus an
 * unlock button that poses a random arithmetic question. onCreate reads the child's sex and name
 * from the launching Intent, looks the child up through BabyDbHelper, requests the content list
 * over HTTP into luncherGrid, and fills appGrid with the installed packages whose ids are stored
 * for that child. onClick builds the question and a keypad dialog whose digit, backspace and
 * submit listeners all share one StringBuffer of typed digits, and PasscodeSubmitListener receives
 * the expected answer. The background bitmap is decoded at reduced size in onCreate and recycled
 * in onDestroy.
 */
package com.qualelio.meizhi.activity;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.AppListAdapter;
import com.qualelio.meizhi.adapter.GridAdapter;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.model.Topic;
import com.qualelio.meizhi.net.NetworkUtils;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.PackageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * 宝宝桌面
 */
public class BabyLuncher extends BaseActivity implements View.OnClickListener {

	/**
	 * Built in onCreate: the same app_bgs drawable stands in while loading, for an empty URI and
	 * on failure, and RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
	 */
	DisplayImageOptions displayOptions;
	/*
	 * 宝宝app gridview
	 */
	GridView luncherGrid = null;
	private Button unlockExitButton;
	private ImageView bgView;
	/**
	 * Decoded in onCreate and recycled in onDestroy, which checks isRecycled so it is recycled at
	 * most once.
	 */
	private Bitmap background;// 宝宝桌面的背景
	private String sex;// 宝宝的性别
	private String name;// 宝宝的名字
	private ImageView sexHead;// app列表头像
	private TextView nameView;
	/*
	 * app grid
	 */
	private GridView appGrid;

	/**
	 * Passed unchanged as the "ids" request parameter, so its format is whatever the server
	 * accepts.
	 */
	private String meizhiIds;// 宝宝可看的美知id
	/**
	 * Comma-separated app ids, split in onCreate into appIds.
	 */
	private String appIdsText;

	Topic baby;

	List<AppInfo> babyList;
	/**
	 * Filled from Arrays.asList, so it is a fixed-size list backed by the split array.
	 */
	private List appIds;

	/**
	 * 获取app列表
	 */
	List<PackageInfo> apps = null;
	/**
	 * 宝宝app列表的数据adapter
	 */
	private AppListAdapter appAdapter = null;
	GridAdapter meizhiAdapter;
	/**
	 * 判断是否已答对解锁题
	 */
	boolean unlocked = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_luncher);
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.app_bgs).showImageForEmptyUri(R.drawable.app_bgs)
				.showImageOnFail(R.drawable.app_bgs).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

		// 设置背景
		bgView = (ImageView) findViewById(R.id.iv_baby_luncher_bg);
		// The raw resource is decoded directly from its stream rather than through the drawable
		// cache.
		InputStream is = getResources().openRawResource(R.drawable.baby_luncher_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		// A sample size of 2 halves each side, e.g. a 1920x1080 image decodes to 960x540, a
		// quarter of the pixels.
		options.inSampleSize = 2; // width，hight设为原来的二分一
		background = BitmapFactory.decodeStream(is, null, options);
		// Closing after decoding; a failure to close is only logged.
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgView.setImageBitmap(background);

		luncherGrid = (GridView) findViewById(R.id.baby_luner_gridview);
		unlockExitButton = (Button) findViewById(R.id.bt_unlock_exit);
		unlockExitButton.setOnClickListener(this);
		sexHead = (ImageView) findViewById(R.id.iv_sexhead);
		nameView = (TextView) findViewById(R.id.tv_baby_name);
		appGrid = (GridView) findViewById(R.id.baby_app_gridview);
		Intent intent = getIntent();
		// Both extras are read with no default; name is also the key for the database lookup
		// below.
		sex = intent.getStringExtra("sex");
		name = intent.getStringExtra("name");

		// Only the exact value "女" selects the girl head; any other value selects the boy head.
		if (sex.equals("女")) {
			sexHead.setImageResource(R.drawable.girl_head);
		} else {
			sexHead.setImageResource(R.drawable.boy_head);
		}
		nameView.setText(name + "桌面");

		// The baby is looked up by name. Its link holds the content ids and its description holds the
		// comma-separated app ids. With no match, neither grid is filled.
		baby = BabyDbHelper.getInstance(this).getByName(name);
		if (baby != null) {
			meizhiIds = baby.getLink();// 获得宝宝可看的美知id
			appIdsText = baby.getDescription();// 获得宝宝所有的应用程序
			if (meizhiIds != null) {
				LogUtil.logError("BabyLunchermeiZhiID", meizhiIds);
				// Both the request and the content grid's click listener are set up only when the
				// network is available; otherwise an error is shown and luncherGrid stays empty.
				if (NetworkUtils.isNetworkAvailable(BabyLuncher.this)) {
					AsyncHttpClient client = new AsyncHttpClient();
					RequestParams params = new RequestParams();
					params.put("ids", meizhiIds);
					// The response arrives asynchronously in BabyLuncherResponseHandler, which
					// receives this activity.
					client.get("http://tv.api.example/?m=Edu&a=getInfos&version=2.1&from=tvbox", params, new BabyLuncherResponseHandler(BabyLuncher.this));
					luncherGrid.setOnItemClickListener(new BabyLuncherItemClickListener(BabyLuncher.this));
				} else {
					NetworkUtils.showNetworkError(BabyLuncher.this);
				}

			}
			if (appIdsText != null) {
				// For example "3,7,12" gives ["3","7","12"]; split does not trim, so "3, 7" gives
				// "3" and " 7".
				appIds = Arrays.asList(appIdsText.split(","));
				// A null result leaves appGrid without an adapter or click listener.
				apps = PackageHelper.filterPackages(this, appIds);
				if (apps != null) {
					appAdapter = new AppListAdapter(this, apps);
					appGrid.setAdapter(appAdapter);
					appGrid.setSelector(getResources().getDrawable(R.drawable.item_setting_selected));

					/*
					 * 判断宝宝一个页面显示的个数，动态设置gridView的宽和高
					 */
					if (appAdapter.getCount() <= 5) {
						// With 3 apps the grid wraps to its items; with 6 or more it keeps the
						// size set in the layout.
						ViewGroup.LayoutParams params = appGrid.getLayoutParams();
						params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
						params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
						appGrid.setLayoutParams(params);
						LogUtil.logError("app已选择的个数小于等于5个", "小于等于5个，将应用的gridview动态设置宽高");
					}
					// Launching a tapped app is delegated to LaunchAppItemClickListener.
					appGrid.setOnItemClickListener(new LaunchAppItemClickListener(this));
				}

			}
		}

	}

	/*
	 * 拦截返回按键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never reaches super.onKeyDown. The return value is just unlocked, so the key counts
		// as handled only while unlocked is true.
		boolean result = false;
		// Only the back key is intercepted; every other key keeps the default handling.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				LogUtil.logError("宝宝桌面返回键", "islock=============" + unlocked);
				result = unlocked;
				break;
			default:
				result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 解锁：展示验证题目
			case R.id.bt_unlock_exit:
				// The unlock puzzle is only built while unlocked is false.
				if (!unlocked) {
					// nextInt(100) gives 0 to 99 for each operand, and nextInt(3) gives 0, 1 or 2
					// for the operator.
					Random mRandom = new Random();
					StringBuffer operator = new StringBuffer();

					StringBuffer PassCode = new StringBuffer();
					int number1 = mRandom.nextInt(100);
					int number2 = mRandom.nextInt(100);
					int operatorType = mRandom.nextInt(3);
					// The expected answer, handed to PasscodeSubmitListener when the dialog is
					// wired.
					int result = 0;
					// 加法：operatorType ==0;
					if (operatorType == 0) {
						// For example 42 and 17 ask "42 + 17" with answer 59; the largest possible
						// sum is 198.
						result = number1 + number2;
						operator.append(number1 + "  +  " + number2 + "  = ？");
						LogUtil.logError("加法运算", operator.toString());
					} else if (operatorType == 1) {
						// The larger operand goes first so the answer is never negative, e.g. 12
						// and 40 ask "40 - 12" with answer 28; equal operands give 0.
						if (number1 > number2) {
							result = number1 - number2;
							operator.append(number1 + "  -  " + number2 + "  = ？");
						} else {
							result = number2 - number1;
							operator.append(number2 + "  -  " + number1 + "  = ？");
						}
						LogUtil.logError("减法运算", operator.toString());
					} else if (operatorType == 2) {
						// The largest possible product is 99 x 99 = 9801.
						result = number1 * number2;
						operator.append(number1 + "  x  " + number2 + "  = ？");
						LogUtil.logError("乘法运算", operator.toString());
					} else if (operatorType == 3) {
						result = number1 / number2;
						operator.append(number1 + "  ÷  " + number2 + "  = ？");
						LogUtil.logError("除法运算", operator.toString());
					}

					// The dialog is shown first because AlertDialog installs its own layout when
					// first shown; setting the window content after show replaces it.
					AlertDialog alertDialog = new AlertDialog.Builder(BabyLuncher.this).create();
					alertDialog.show();

					/**
					 * 弹出框的Window
					 */
					Window window = alertDialog.getWindow();
					/**
					 * 设置一个自己绘制的View
					 */
					window.setContentView(R.layout.parents_unlock_dialog);

					// tvNumberPad shows the typed digits and is shared by every keypad listener.
					TextView tvOperator = (TextView) window.findViewById(R.id.tv_operation);
					TextView tvNumberPad = (TextView) window.findViewById(R.id.tv_operation_value);

					final Button bt1 = (Button) window.findViewById(R.id.bt_one);// 1
					final Button bt2 = (Button) window.findViewById(R.id.bt_two);// 2
					final Button bt3 = (Button) window.findViewById(R.id.bt_three);// 3
					final Button btBack = (Button) window.findViewById(R.id.bt_delete);// <-（删除）

					final Button bt4 = (Button) window.findViewById(R.id.bt_four);// 4
					final Button bt5 = (Button) window.findViewById(R.id.bt_five);// 5
					final Button bt6 = (Button) window.findViewById(R.id.bt_six);// 6
					final Button bt0 = (Button) window.findViewById(R.id.bt_zero);// 0

					final Button bt7 = (Button) window.findViewById(R.id.bt_seven);// 7
					final Button bt8 = (Button) window.findViewById(R.id.bt_eight);// 8
					final Button bt9 = (Button) window.findViewById(R.id.bt_nine);// 9
					final Button btOk = (Button) window.findViewById(R.id.bt_unlock);// OK（解锁）

					tvOperator.setText(operator.toString());

					// Every digit and backspace listener gets the same PassCode buffer and display
					// view, so all keys edit one shared entry.
					bt0.setOnClickListener(new PasscodeKey0Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt1.setOnClickListener(new PasscodeKey1Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt2.setOnClickListener(new PasscodeKey2Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt3.setOnClickListener(new PasscodeKey3Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt4.setOnClickListener(new PasscodeKey4Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt5.setOnClickListener(new PasscodeKey5Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt6.setOnClickListener(new PasscodeKey6Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt7.setOnClickListener(new PasscodeKey7Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt8.setOnClickListener(new PasscodeKey8Listener(BabyLuncher.this, PassCode, tvNumberPad));
					bt9.setOnClickListener(new PasscodeKey9Listener(BabyLuncher.this, PassCode, tvNumberPad));
					btBack.setOnClickListener(new PasscodeBackspaceListener(BabyLuncher.this, PassCode, tvNumberPad));
					// Submit receives the display, the expected result, the dialog and the same
					// buffer the keys fill.
					btOk.setOnClickListener(new PasscodeSubmitListener(BabyLuncher.this, tvNumberPad, result, alertDialog, PassCode));
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The isRecycled guard keeps a second recycle from running.
		if (!background.isRecycled()) {
			background.recycle();
			System.gc();
		}
		this.finish();
		super.onDestroy();
	}

}
