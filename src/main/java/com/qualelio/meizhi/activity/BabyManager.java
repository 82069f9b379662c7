/*
 * Lists the stored children in a grid and opens the add screen while there are fewer than four, or
 * the delete screen. onCreate decodes a half-size background, loads every Topic from BabyDbHelper
 * into the static babies list and publishes the grid through the static babyGrid. The delete
 * button shows only when there are children: onCreate checks the loaded list, onResume re-checks
 * the database count, and onActivityResult hides it when a result code 30 comes back with a count
 * of zero. onDestroy clears babyGrid and recycles the background.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.SettingAdapter;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.model.Topic;
import com.qualelio.meizhi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 宝宝管理界面
 */
public class BabyManager extends BaseActivity implements View.OnClickListener {
	/**
	 * Opens AddBaby, or shows the four-child limit dialog.
	 */
	private Button addButton;// 添加
	/**
	 * Visible only while at least one child is stored; opens DelBaby for a result.
	 */
	private Button deleteButton;// 删除
	/**
	 * 清除掉的背景图
	 */
	private Bitmap background = null;
	private ImageView bgView;
	/**
	 * baby list
	 */
	private List babyList = null;

	/**
	 * Static, so babyGrid and babies always refer to the most recently created BabyManager's grid
	 * and list; babyGrid is cleared when that screen is destroyed.
	 */
	public static GridView babyGrid;
	/**
	 * Wraps the same babies list object that is published statically.
	 */
	private SettingAdapter adapter;

	/**
	 * 数据库
	 */
	private BabyDbHelper database;
	public static List<Topic> babies;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtil.logError("BabyManager——————————resultCode===", resultCode + "");
		// The count extra defaults to 0, so a result code 30 without the extra also hides the
		// delete button; any non-zero count leaves it as is.
		if (resultCode == 30) {
			int count = data.getIntExtra("count", 0);
			LogUtil.logError("BabyManager——————————count===", count + "");
			if (count == 0) {
				deleteButton.setVisibility(View.GONE);
			}
		}
		// Only resultCode is checked; the request code 300 used for DelBaby is not compared.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.babymanager);

		// add the background
		bgView = (ImageView) findViewById(R.id.baby_bg);
		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2; // width，hight设为原来的二分一
		// Sample size 2 halves each side of the background, a quarter of the pixels.
		background = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		bgView.setImageBitmap(background);
		addButton = (Button) findViewById(R.id.bt_baby_add);
		deleteButton = (Button) findViewById(R.id.bt_baby_del);
		babyGrid = (GridView) findViewById(R.id.baby_gridview);

		// 分函数查询所有的小孩数量
		/** 数据库 */
		database = BabyDbHelper.getInstance(this);
		// The list is read once here; FlushUIReceiver reloads the grid after an add, edit or delete.
		babies = database.getAll();

		// The button is shown only when the freshly loaded list is non-empty; onResume re-applies
		// the same rule from the database count.
		if (babies.size() > 0 && babies != null) {
			deleteButton.setVisibility(View.VISIBLE);
		} else {
			deleteButton.setVisibility(View.GONE);
		}
		adapter = new SettingAdapter(this, babies);
		babyGrid.setAdapter(adapter);
		babyGrid.setSelector(getResources().getDrawable(R.drawable.item_setting_selected));

		// Item clicks go to BabyListItemClickListener, which receives this activity.
		babyGrid.setOnItemClickListener(new BabyListItemClickListener(this));
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.bt_baby_add: {
				// 判断当前的宝宝数量
				if (babyGrid.getCount() < 4) {
					// The limit reads the grid's item count: with 3 children AddBaby opens, with 4
					// the limit dialog appears instead.
					startActivity(new Intent(BabyManager.this, AddBaby.class));
				} else {
					/**
					 * 提示用户最多添加四个宝宝
					 */
					AlertDialog alertDialog = new AlertDialog.Builder(BabyManager.this).create();
					// Shown before setContentView so the custom layout replaces the default
					// AlertDialog layout.
					alertDialog.show();
					Window window = alertDialog.getWindow();
					window.setContentView(R.layout.baby_ceiling);
					Handler handler = new Handler();
					// The Handler is bound to the thread running onClick, and
					// DismissDialogRunnable closes the dialog 1500 ms later.
					handler.postDelayed(new DismissDialogRunnable(BabyManager.this, alertDialog), 1500);
				}
				break;
			}
			case R.id.bt_baby_del: {
				/**
				 * 跳转到删除界面
				 */
				Intent deleteIntent = new Intent();
				deleteIntent.setClass(BabyManager.this, DelBaby.class);
				// Started for a result so onActivityResult can hide the delete button once every
				// child is gone.
				startActivityForResult(deleteIntent, 300);
				break;
			}
			default:
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 添加或删除宝宝后回到这里：有宝宝就显示删除按钮
		deleteButton.setVisibility(database.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared because the static field would otherwise keep this destroyed screen's grid
		// reachable.
		babyGrid = null;
		// Guarded against both a missing bitmap and a second recycle.
		if ((background != null) && (!background.isRecycled())) {
			background.recycle();
			System.gc();
		}
	}

}
