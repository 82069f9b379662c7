/*
 * Tests the main screen: its left tab bar, the page fragment each tab shows in main_frame, and how
 * DPAD keys move focus between the bar and the page. Each page is checked for what it lists from
 * the content server or the history database, and for which detail activity center opens. Other
 * tests cover the exit dialog, the home gallery's auto-scroll, and the empty texts shown for empty
 * server answers. Every detail opened is closed again with back through assertDetail, so main
 * stays on top for the next step.
 */
package com.qualelio.meizhi.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.GalleryAdapter;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.host.Host;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.view.GalleryFlow;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainScreenTest {
	@Rule
	public final Host host = new Host();
	/**
	 * The main activity that launch waits for. Every view lookup goes through it.
	 */
	private MainFragment main;

	@Before
	public void launch() throws Exception {
		host.launch();
		main = (MainFragment) host.runUntil(MainFragment.class);
	}

	private View view(int id) {
		return main.findViewById(id);
	}

	private Object page() {
		// The fragment currently in main_frame is the page of the selected tab, so its class tells
		// which tab is showing.
		return main.getFragmentManager().findFragmentById(R.id.main_frame);
	}

	/** The shown texts of the views with this id on the page, in screen order. */
	private List<String> texts(int id) {
		List<String> out = new ArrayList<String>();
		collect(view(R.id.main_frame), id, out);
		return out;
	}

	private static void collect(View v, int id, List<String> out) {
		// Hidden subtrees are skipped, so rows scrolled or switched out of view do not count.
		// Order is depth-first child order.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v.getId() == id) {
			// Any view with this id that is not a TextView throws ClassCastException.
			out.add(((TextView) v).getText().toString());
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collect(((ViewGroup) v).getChildAt(i), id, out);
		}
	}

	private void assertDetail(Class<? extends Activity> type, int appid) {
		assertEquals(type, host.top().getClass());
		assertEquals(appid, host.top().getIntent().getIntExtra("appid", 0));
		// Back must return to this same main instance, which lets a test open several details in a
		// row.
		host.press(KEYCODE_BACK);
		assertSame(main, host.top());
	}

	@Test
	public void leftBarShowsTheFocusedTabAndKeysMoveBetweenBarAndPage() {
		// the gallery's Left goes back to the current tab before any key has reached the main screen
		view(R.id.home_recommend).requestFocus();
		host.press(KEYCODE_DPAD_LEFT);
		assertTrue(view(R.id.left_index).isFocused());
		// Tab order from top to bottom. Two Up presses from the home tab reach history, then Down
		// walks through the rest.
		int[] tabs = {R.id.left_history, R.id.left_readapp, R.id.left_index, R.id.left_meizhi, R.id.left_myinfo};
		Class<?>[] pages = {HistoryActivity.class, RecommendationActivity.class, IndexActivity.class, MeizhiActivity.class,
				ParentsManageActivity.class};
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_UP);
		for (int t = 0; t < tabs.length; t++) {
			assertTrue(view(tabs[t]).isFocused());
			assertEquals(pages[t], page().getClass());
			for (int other : tabs) {
				// Only the focused tab is selected, and each of the others is checked to be
				// unselected.
				assertEquals(other == tabs[t], view(other).isSelected());
			}
			if (t < tabs.length - 1) {
				host.press(KEYCODE_DPAD_DOWN);
			}
		}
		// parents' page: Right to its first button, Left back to the tab
		host.press(KEYCODE_DPAD_RIGHT);
		assertTrue(view(R.id.bt_huyantime).isFocused());
		host.press(KEYCODE_DPAD_LEFT);
		assertTrue(view(R.id.left_myinfo).isFocused());
		// home: Right to the gallery, Down to the grid, Left back to the tab
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_RIGHT);
		assertTrue(view(R.id.home_recommend).hasFocus());
		host.press(KEYCODE_DPAD_DOWN);
		assertTrue(view(R.id.index_top_bg).hasFocus());
		host.press(KEYCODE_DPAD_LEFT);
		assertTrue(view(R.id.left_index).isFocused());
	}

	@Test
	public void homeShowsServerListsAndOpensDetailsByType() {
		assertEquals(Arrays.asList("小熊学数数", "拼图乐园", "涂色画板", "森林音乐会", "月亮船", "字母小火车", "自然小百科", "小兔子找朋友"),
				texts(R.id.item_text));
		GalleryFlow gallery = (GalleryFlow) view(R.id.home_recommend);
		assertEquals("今日儿童新闻", ((AppInfo) gallery.getSelectedItem()).getName());
		assertNotNull(((android.widget.ImageView) gallery.getSelectedView()).getDrawable());
		// first run: the intro image fades and the flag is stored
		assertEquals(View.VISIBLE, view(R.id.iv_index_recomm).getVisibility());
		// After the first run the preference holds "first", so a rebuilt home page skips the intro
		// image.
		assertEquals("first", main.getSharedPreferences("config", Context.MODE_PRIVATE).getString("first", ""));
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		// Right then center opens the gallery's selected item 104, a video.
		assertDetail(MoviceDetail.class, 104);
		host.press(KEYCODE_DPAD_DOWN);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		assertDetail(AppDetail.class, 201);
		assertEquals(View.GONE, view(R.id.iv_index_recomm).getVisibility()); // faded out after 8 s
		// the home page made again: no intro any more
		host.press(KEYCODE_DPAD_LEFT);
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_DOWN);
		assertEquals(View.GONE, view(R.id.iv_index_recomm).getVisibility());
	}

	/**
	 * Type 1 is a video, 2 an app, 3 a book. The date and play time fields are what the history
	 * rows display.
	 */
	private static AppInfo row(int id, String name, int type, String date, String playTime) {
		AppInfo a = new AppInfo();
		a.setId(id);
		a.setName(name);
		a.setType(type);
		a.setFirstOpenTime(date);
		a.setLastOpenTime(playTime);
		a.setPic("http://files.content.example/img/v101.png");
		return a;
	}

	@Test
	public void historyListsStoredRowsNewestFirstAndOpensDetails() {
		ImgDbHelper db = ImgDbHelper.getInstance(main);
		// Rows are inserted as 101, 201, 301 and listed newest first, as 301, 201, 101.
		db.insert(row(101, "小熊学数数", 1, "", "125000"));
		db.insert(row(201, "拼图乐园", 2, "2014-06-01", ""));
		db.insert(row(301, "月亮船", 3, "3", ""));
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_UP);
		assertEquals(Arrays.asList("月亮船", "拼图乐园", "小熊学数数"), texts(R.id.item_text_name));
		assertEquals(Arrays.asList("上次阅读：", "上次使用：", "已观看至："), texts(R.id.item_text_type));
		// The book shows its stored value 3 as a page number, and the app its date. The video
		// turns 125000 into 2 minutes 5 seconds (125000 ms is 125 s).
		assertEquals(Arrays.asList("第   3   页", "2014-06-01", "2分钟:5秒"), texts(R.id.item_text_date));
		assertEquals(View.GONE, view(R.id.tv_history_nothing).getVisibility());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		// Right enters the grid on its first row, the book 301.
		assertDetail(BookDetail.class, 301);
	}

	@Test
	public void historyWithoutRowsShowsEmptyText() {
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_UP);
		assertEquals(View.VISIBLE, view(R.id.tv_history_nothing).getVisibility());
		assertEquals(View.GONE, view(R.id.grid_history).getVisibility());
	}

	@Test
	public void recommendationsListServerItemsAndOpenDetails() {
		host.press(KEYCODE_DPAD_UP);
		// the rows that fit on the screen, best rated first
		assertEquals(Arrays.asList("小熊学数数", "字母小火车", "月亮船", "森林音乐会"), texts(R.id.recom_names));
		// Only the first row's label and summary are checked. They belong to the top-rated video.
		assertEquals("视频名称：", texts(R.id.textView1).get(0));
		assertEquals("小熊和朋友们一起数苹果、数星星，在故事里学会从一数到十。", texts(R.id.recom_summary).get(0));
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_DOWN);
		host.press(KEYCODE_DPAD_CENTER);
		// Right then Down lands on the second row's open button, which belongs to app 203.
		assertDetail(AppDetail.class, 203);
	}

	@Test
	public void contentParkLoadsEachColumnAndOpensDetails() {
		// Down from the home tab selects the content park page, whose first column has two pages.
		host.press(KEYCODE_DPAD_DOWN);
		assertEquals(Arrays.asList("今日儿童新闻", "节日的故事"), texts(R.id.item_text));
		assertEquals("2", ((TextView) view(R.id.count_page)).getText().toString());
		host.press(KEYCODE_DPAD_RIGHT);
		assertTrue(view(R.id.meizhi_gridview).hasFocus());
		host.press(KEYCODE_DPAD_UP);
		// Up from the grid reaches the footer tabs. Right then selects the next column, which
		// loads its own list.
		assertTrue(view(R.id.main_footbar_news).isFocused());
		host.press(KEYCODE_DPAD_RIGHT);
		assertTrue(view(R.id.main_footbar_school).isSelected());
		assertEquals(Arrays.asList("自然小百科", "字母小火车"), texts(R.id.item_text));
		host.press(KEYCODE_DPAD_DOWN);
		host.press(KEYCODE_DPAD_RIGHT);
		// The current page label reads 2 after Down and Right move to the next page.
		assertEquals("2", ((TextView) view(R.id.cutton_page)).getText().toString());
		host.press(KEYCODE_DPAD_CENTER);
		assertDetail(AppDetail.class, 203);
	}

	private boolean eyeServiceRuns() {
		for (ActivityManager.RunningServiceInfo s : ((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE))
				.getRunningServices(50)) {
			if (s.service.getClassName().endsWith(".service.HuYanDialogService")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void backAsksAndOkLeavesTheApp() {
		host.press(KEYCODE_BACK);
		assertTrue(host.dialog().findViewById(R.id.bt_ok_exit).isFocused());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		assertNull(host.dialog());
		assertSame(main, host.top());
		// Cancelling the exit dialog keeps both the app and its eye-care service running.
		assertTrue(eyeServiceRuns());
		host.press(KEYCODE_DPAD_RIGHT); // into the home grid: leaving removes the focused page first
		host.press(KEYCODE_DPAD_DOWN);
		assertTrue(((ViewGroup) view(R.id.main_frame)).hasFocus());
		host.press(KEYCODE_BACK);
		// Center on the dialog's focused ok button closes the app: nothing is left on top, main is
		// destroyed and the service stops.
		host.press(KEYCODE_DPAD_CENTER);
		assertNull(host.top());
		assertTrue(main.isDestroyed());
		assertFalse(eyeServiceRuns());
	}

	@Test
	public void galleryAutoScrollMovesToTheNextItem() {
		IndexActivity index = (IndexActivity) page();
		index.autoScroll = false; // the program's own 5 s timer stays out of the way; its task is run here
		GalleryFlow gallery = (GalleryFlow) view(R.id.home_recommend);
		int start = gallery.getSelectedItemPosition();
		// Runs one auto-scroll step by hand. After 2000 the gallery must have moved one item on.
		new IndexAutoScrollRunnable(new IndexAutoScrollTask(index)).run();
		host.run(2000);
		assertEquals(start + 1, gallery.getSelectedItemPosition());
		assertEquals("小熊学数数", ((AppInfo) gallery.getSelectedItem()).getName());
		// not while the child is on the gallery
		host.press(KEYCODE_DPAD_RIGHT);
		// With focus on the gallery, the same step must leave the selection where it is.
		new IndexAutoScrollRunnable(new IndexAutoScrollTask(index)).run();
		host.run(2000);
		assertEquals(start + 1, gallery.getSelectedItemPosition());
	}

	@Test
	public void galleryAutoScrollGoesOnAfterADetailScreen() {
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_DOWN);
		host.press(KEYCODE_DPAD_CENTER); // from the grid, where the gallery moves on its own
		assertDetail(MoviceDetail.class, 101);
		GalleryFlow gallery = (GalleryFlow) view(R.id.home_recommend);
		int start = gallery.getSelectedItemPosition();
		// the program's own timer: 5 s of real time
		for (int i = 0; i < 40 && gallery.getSelectedItemPosition() == start; i++) {
			// The last 1000 is kept even after the selection has moved.
			host.run(1000);
		}
		assertEquals(start + 1, gallery.getSelectedItemPosition());
	}

	@Test
	public void galleryItemOfAnotherTypeOpensNothing() throws Exception {
		org.json.JSONArray items = host.server.catalogue().getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if ("104".equals(items.getJSONObject(i).getString("id"))) {
				// Type 4 is none of the three detail types, so center must start nothing, not even
				// an implicit intent.
				items.getJSONObject(i).put("type", "4");
			}
		}
		host.press(KEYCODE_DPAD_UP);
		host.press(KEYCODE_DPAD_DOWN); // the home page loads again
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		// an intent without a target would throw ActivityNotFoundException on the device
		assertTrue(host.external.isEmpty());
		assertSame(main, host.top());
	}

	@Test
	public void emptyAnswersShowTheEmptyTexts() {
		// An empty body hides the home grid and shows its empty text instead.
		new IndexAppListResponseHandler((IndexActivity) page()).onSuccess(200, "");
		assertEquals(View.GONE, view(R.id.index_top_bg).getVisibility());
		assertEquals(View.VISIBLE, view(R.id.tv_index_top_nothing).getVisibility());
		host.press(KEYCODE_DPAD_UP);
		// An empty JSON array must show the recommendations page's empty text.
		new RecommendationResultCallback((RecommendationActivity) page()).onSuccess("[]");
		assertEquals(View.VISIBLE, view(R.id.tv_recommend_nothing).getVisibility());
		host.press(KEYCODE_DPAD_DOWN);
		host.press(KEYCODE_DPAD_DOWN);
		// Two Down presses from recommendations reach the content park page, whose empty answer
		// shows its own text.
		new MeizhiResponseCallback((MeizhiActivity) page()).onSuccess("[]");
		assertEquals(View.VISIBLE, view(R.id.tv_meizhi_nothing).getVisibility());
	}
}
