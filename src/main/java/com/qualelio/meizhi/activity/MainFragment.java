/*
 * Hosts the main screen as an Activity holding the left navigation fragment, and routes the back
 * key and the four D-pad directions between the nav bar and the content views of whichever page is
 * showing. Each onKeyDown looks up all candidate views by id again; a lookup gives null when the
 * current page lacks that view, and these null checks are how the code tells which page is on
 * screen. Only first presses with repeat count 0 are handled, and anything not consumed falls
 * through to Activity.onKeyDown. The static leftFragment is refreshed in onCreate and at the start
 * of every key press.
 */
package com.qualelio.meizhi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.view.GalleryFlow;

import java.util.ArrayList;

/*************************************************************************************************
 * @definition : 启动主界面
 *************************************************************************************************/
public class MainFragment extends Activity {
	public static Leftactivity leftFragment;
	public MainFragment() {
	}

	private static MainFragment instance;

	/**
	 * Returns the object cached in the static field, creating it with the public constructor on
	 * the first call.
	 */
	public static MainFragment getInstance() {
		if (instance == null) {
			instance = new MainFragment();
		}
		return instance;
	}

	GridView indexTopGrid, meizhiGrid, setGrid;
	ArrayList itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Finds the nav fragment declared in the main layout under id left; the cast expects a
		// Leftactivity there.
		leftFragment = (Leftactivity) getFragmentManager()
				.findFragmentById(R.id.left);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/*
	 * 监听按键事件
	 */
	@SuppressWarnings("unused")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Re-read on every key press so the reference follows the current fragment instance.
		leftFragment = (Leftactivity) getFragmentManager()
				.findFragmentById(R.id.left);
		GalleryFlow gallery;
		gallery = (GalleryFlow) findViewById(R.id.home_recommend);
		ListView listView;
		GridView historyGrid;
		Button bt_huyanTimebutton, bt_ok_exit, bt_cancle_exit;
		ImageButton newsButton, meizhiTabButton, indexTabButton;

		// These fields are overwritten on every press and end up null or not depending on which
		// page is in main_frame.
		indexTopGrid = (GridView) findViewById(R.id.index_top_bg);
		meizhiGrid = (GridView) findViewById(R.id.meizhi_gridview);
		newsButton = (ImageButton) findViewById(R.id.main_footbar_news);
		bt_huyanTimebutton = (Button) findViewById(R.id.bt_huyantime);
		setGrid = (GridView) findViewById(R.id.set_gridView);
		
		listView = (ListView) findViewById(R.id.recomment_listView);
		historyGrid = (GridView) findViewById(R.id.grid_history);
		meizhiTabButton = (ImageButton) findViewById(R.id.left_meizhi);
		indexTabButton = (ImageButton) findViewById(R.id.left_index);
		
		boolean isConsumeEvent = false;// 是否消耗按键事件
		// Back opens an exit dialog and is consumed, so super.onKeyDown is skipped and the default
		// back handling doesn't run.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {
			// 监听返回键,提示退出.
			LogUtil.logError("KEYCODE_BACK---event.getRepeatCount()",
					event.getRepeatCount() + "");
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.show();
			Window window = dialog.getWindow();
			// Same order as elsewhere: the custom layout is set only after show().
			window.setContentView(R.layout.exit_app_dialog);
			bt_ok_exit = (Button) window.findViewById(R.id.bt_ok_exit);
			bt_cancle_exit = (Button) window.findViewById(R.id.bt_cancle_exit);

			bt_ok_exit.setOnClickListener(new ExitClickListener(this, dialog));
			bt_cancle_exit.setOnClickListener(new DismissClickListener(this, dialog));
			isConsumeEvent = true;
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getRepeatCount() == 0) {
			LogUtil.logError("KEYCODE_DPAD_UP----event.getRepeatCount()",
					event.getRepeatCount() + "");
			// In the Up branch the first matching check wins, and most branches only consume the
			// key so focus stays where it is.
			if (gallery != null && gallery.hasFocus()) {
				LogUtil.logError("上键if1", "上键if1");
				isConsumeEvent = true;
			} else if (meizhiGrid != null && leftFragment.currentView.hasFocus()) {
				LogUtil.logError("上键if2", "上键if2");
				// On the meizhi page with the nav button focused, Up moves focus to the index tab,
				// and Leftactivity's focus listener then swaps in the index page.
				indexTabButton.requestFocus();
				isConsumeEvent = true;
			} else if (listView != null && listView.hasFocus()) {
				LogUtil.logError("上键if3", "上键if3");
				isConsumeEvent = true;
			} else if (historyGrid != null && historyGrid.hasFocus()) {
				LogUtil.logError("上键if4", "上键if4");
				isConsumeEvent = true;
			} else if (bt_huyanTimebutton != null
					&& bt_huyanTimebutton.hasFocus()) {
				LogUtil.logError("上键if5", "上键if5");
				isConsumeEvent = true;
			} else if (meizhiGrid != null && meizhiGrid.isFocusable()) {
				LogUtil.logError("上键if6", "上键if6");
				LogUtil.logError("main____meizhi_gridview", meizhiGrid.isFocusable() + "");
				// 从meizhiGrid到FootBar
				if (newsButton.isSelected()) {
					// 将选中的控件，获得焦点。
					newsButton.requestFocus();
					LogUtil.logError("main_footbar_news", "main_footbar_news");
				} else if (MeizhiActivity.schoolButton.isSelected()) {
					// 将选中的控件，获得焦点。
					MeizhiActivity.schoolButton.requestFocus();
					LogUtil.logError("main_footbar_school", "main_footbar_school");
				} else if (MeizhiActivity.movieButton.isSelected()) {
					// 将选中的控件，获得焦点。
					MeizhiActivity.movieButton.requestFocus();
					LogUtil.logError("main_footbar_movice", "main_footbar_movice");
				} else if (MeizhiActivity.playButton.isSelected()) {
					// 将选中的控件，获得焦点。
					MeizhiActivity.playButton.requestFocus();
					LogUtil.logError("main_footbar_play", "main_footbar_play");
				} else if (MeizhiActivity.childButton.isSelected()) {
					// 将选中的控件，获得焦点。
					MeizhiActivity.childButton.requestFocus();
					LogUtil.logError("main_footbar_chiler", "main_footbar_chiler");
				}
				isConsumeEvent = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
				&& event.getRepeatCount() == 0) {
			LogUtil.logError("KEYCODE_DPAD_DOWN----event.getRepeatCount()",
					event.getRepeatCount() + "");
			LogUtil.logError("code", "下键");
			// Down is swallowed in the grids, the list and the settings grid; only from the
			// gallery does it move focus.
			if (indexTopGrid != null && indexTopGrid.hasFocus()) {
				LogUtil.logError("下键if1", "下键if1");
				isConsumeEvent = true;
			} else if (meizhiGrid != null && meizhiGrid.hasFocus()) {
				LogUtil.logError("下键if2", "下键if2");
				isConsumeEvent = true;
			} else if (listView != null && listView.hasFocus()) {
				LogUtil.logError("下键if3", "下键if3");
				isConsumeEvent = true;
			} else if (historyGrid != null && historyGrid.hasFocus()) {
				LogUtil.logError("下键if4", "下键if4");
				isConsumeEvent = true;
			} else if (gallery != null && gallery.hasFocus()) {
				LogUtil.logError("下键if5", "下键if5");
				// The grid is made focusable first because requestFocus does nothing on a view
				// that isn't focusable.
				indexTopGrid.setFocusable(true);
				indexTopGrid.requestFocus();//焦点拉回到热门专栏
				isConsumeEvent = true;
			} else if (setGrid != null && setGrid.hasFocus()) {
				LogUtil.logError("下键if6", "下键if6");
				isConsumeEvent = true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
				&& event.getRepeatCount() == 0) {
			LogUtil.logError("KEYCODE_DPAD_LEFT----event.getRepeatCount()",
					event.getRepeatCount() + "");
			LogUtil.logError("code", "左键");
			// This needs only one of the two views to exist, not to have focus, so on those pages
			// Left always sends focus to the current nav button.
			if ((listView != null || historyGrid != null)) {
				LogUtil.logError("左键if1", "左键if1");
				leftFragment.currentView.requestFocus();
				isConsumeEvent = true;
			} else if ((indexTopGrid != null)&& indexTopGrid.hasFocus()) {
				LogUtil.logError("左键if2", "左键if2");
				leftFragment.currentView.requestFocus();
				LogUtil.logError("点击左键监听 回到tab状态栏", "监听到了-------");
				isConsumeEvent = true;
			} else if (bt_huyanTimebutton != null && bt_huyanTimebutton.hasFocus() ||setGrid != null && setGrid.hasFocus()) {
				LogUtil.logError("左键if3", "左键if3");
				leftFragment.currentView.requestFocus();
				isConsumeEvent = true;
			} else if ((newsButton != null && newsButton.hasFocus()) || meizhiGrid != null && meizhiGrid.hasFocus()) {
				LogUtil.logError("左键if4", "左键if4");
				leftFragment.currentView.requestFocus();
				isConsumeEvent = true;
			} else if (bt_huyanTimebutton != null&& Leftactivity.myInfoButton != null && Leftactivity.myInfoButton.hasFocus()&& Leftactivity.myInfoButton.isSelected()) {
				LogUtil.logError("左键if5", "左键if5");
				isConsumeEvent = true;
			} else if (Leftactivity.indexButton != null&& Leftactivity.indexButton.hasFocus()&& Leftactivity.indexButton.isSelected()) {
				LogUtil.logError("左键if6", "左键if6");
				isConsumeEvent=true;
			}
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
				&& event.getRepeatCount() == 0) {
			LogUtil.logError("KEYCODE_DPAD_RIGHT----event.getRepeatCount()",
					event.getRepeatCount() + "");
			LogUtil.logError("code", "右键");
			// Right from the nav button moves into the page, to gallery, meizhiGrid or
			// bt_huyanTimebutton, whichever exists first in that order; the historyGrid case needs
			// no nav focus and fires whenever the grid exists but lacks focus.
			if (leftFragment.currentView.hasFocus()
					&& gallery != null) {
				LogUtil.logError("右键if1", "右键if1");
				gallery.requestFocus();
				isConsumeEvent = true;
			} else if (historyGrid != null && !historyGrid.hasFocus()) {
				LogUtil.logError("右键if2", "右键if2");
				historyGrid.requestFocus();
				isConsumeEvent = true;
			} else if (leftFragment.currentView.hasFocus()
					&& meizhiGrid != null) {
				LogUtil.logError("右键if3", "右键if3");
				meizhiGrid.requestFocus();
				isConsumeEvent = true;
			} else if (leftFragment.currentView.hasFocus()
					&& bt_huyanTimebutton != null) {
				LogUtil.logError("右键if4", "右键if4");
				bt_huyanTimebutton.requestFocus();
				isConsumeEvent = true;
			}
		}
		// Unconsumed keys, including repeats and other key codes, go to the default Activity
		// handling.
		if (isConsumeEvent == false) {
			isConsumeEvent = super.onKeyDown(keyCode, event);
		}
		return isConsumeEvent;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
