/*
 * Shows the stored children in a grid for deletion. onCreate decodes a half-size background, loads
 * every Topic from BabyDbHelper into the static babies list, and attaches a BabyDeleteAdapter only
 * when that list is non-empty, then calls enableDelete(0) on it. Selection and click handling go
 * to DelBabySelectedListener and DelBabyItemClickListener, both given this activity. onDestroy
 * clears the static deleteGrid and recycles the background.
 */
package com.qualelio.meizhi.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ImageView;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.BabyDeleteAdapter;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.model.Topic;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class DelBaby extends BaseActivity {
	/**
	 * Stays null when no children are stored, which the later null check relies on.
	 */
	BabyDeleteAdapter adapter;
	/** 刷新界面的广播 action */
	String flushAction = "com.qualelio.meizhi.receiver.flushUI";
	private ImageView bgView;

	/**
	 * Static, so deleteGrid and babies refer to the most recently created DelBaby's grid and list;
	 * deleteGrid is cleared when that screen is destroyed.
	 */
	public static GridView deleteGrid;
	/**
	 * Loaded once in onCreate.
	 */
	public static List<Topic> babies;
	/**
	 * 清除掉的背景图
	 */
	private Bitmap background = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_baby);
		// add the background
		bgView = (ImageView) findViewById(R.id.iv_delete_baby);
		// Published statically as soon as the view is found, before it has an adapter.
		deleteGrid = (GridView) findViewById(R.id.gv_delete_baby);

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
		/***************** 查询数据库中所有的小孩 ********************/
		babies = BabyDbHelper.getInstance(this).getAll();

		// A null or empty list both leave the grid without an adapter.
		if (babies != null && babies.size() > 0) {
			adapter = new BabyDeleteAdapter(this, babies);
			deleteGrid.setAdapter(adapter);
		}

		// The selector is set whether or not an adapter exists.
		deleteGrid.setSelector(getResources().getDrawable(R.drawable.item_setting_selected));
		if (adapter != null) {
			// Called after setAdapter; notifyDataSetChanged then redraws the grid with the change.
			adapter.enableDelete(0);
			adapter.notifyDataSetChanged();
		}
		// Both listeners are attached even when the grid has no adapter.
		deleteGrid.setOnItemSelectedListener(new DelBabySelectedListener(this));
		deleteGrid.setOnItemClickListener(new DelBabyItemClickListener(this));
	}

	@Override
	protected void onDestroy() {
		// Cleared so the static field stops holding this destroyed screen's grid.
		deleteGrid = null;
		// Guarded against both a missing bitmap and a second recycle.
		if ((background != null) && (!background.isRecycled())) {
			background.recycle();
			System.gc();
		}
		finish();
		super.onDestroy();
	}

}
