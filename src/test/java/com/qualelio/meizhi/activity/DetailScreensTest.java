/*
 * Robolectric tests of the video, app and book detail screens. Each screen is opened in one of two
 * ways: by clicking a home grid item, or by starting the activity directly with an appid extra and
 * an optional comma-separated meizhilistid extra. Tests can edit the content server's catalogue
 * JSON before opening a screen, and the screen is expected to show the change. Header texts are
 * joined into one string so that a single assertEquals checks a whole row of fields. Downloads
 * finish in the background, so tests poll with await until the expected file, toast or intent
 * appears.
 */
package com.qualelio.meizhi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.host.Host;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.play.Movie_PlayActivity;
import com.qualelio.meizhi.util.ApkDownloader;

/**
 * The qualifier pins every test to the same landscape 1280 by 720 dp mdpi configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DetailScreensTest {
	/**
	 * As a JUnit rule on an instance field, a new Host is built for each test method.
	 */
	@Rule
	public final Host host = new Host();

	@Before
	public void setUp() throws Exception {
		host.launch();
		// openFromHome reads the home grid from host.top(), so every test must begin with the main
		// screen fully up.
		host.runUntil(MainFragment.class);
	}

	/** Clicks the home tab's top grid item of that name, as IndexActivity's click listener sends it. */
	private Activity openFromHome(String name) {
		GridView grid = (GridView) host.top().findViewById(R.id.index_top_bg);
		// Each item with a matching name is clicked, and a missing name clicks nothing. In that
		// case the main screen itself is returned.
		for (int i = 0; i < grid.getCount(); i++) {
			if (((AppInfo) grid.getItemAtPosition(i)).getName().equals(name)) {
				grid.performItemClick(null, i, 0);
			}
		}
		// The click starts the detail activity, and settling lets it become host.top() before it
		// is returned.
		host.settle();
		return host.top();
	}

	private Activity open(Class<?> type, int id, String meizhiListId) {
		// appid picks the catalogue item. A null meizhilistid leaves that extra null, while a list
		// fills the related grid as babyDesktopListDropsTheItemShowsFiveAndOpensByType shows.
		return host.start(new Intent().setClass(host.app, type).putExtra("appid", id).putExtra("meizhilistid", meizhiListId));
	}

	/** The content server's catalogue entry of that id. */
	private JSONObject item(String id) throws JSONException {
		// The returned objects belong to the live catalogue, so put and remove on them change what
		// later requests to the server see.
		JSONArray items = host.server.catalogue().getJSONArray("items");
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString("id").equals(id)) {
				return items.getJSONObject(i);
			}
		}
		// A null here makes the callers' put or remove throw a NullPointerException.
		return null;
	}

	private static String text(Object window, int id) {
		// Works for an Activity or a Dialog. Any other window object, or a view that is not a
		// TextView, throws ClassCastException.
		View v = window instanceof Activity ? ((Activity) window).findViewById(id) : ((Dialog) window).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	private static String names(GridView grid) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < grid.getCount(); i++) {
			s.append(((AppInfo) grid.getItemAtPosition(i)).getName()).append(' ');
		}
		// Names are joined with single spaces and the trailing space is trimmed, so items A and B
		// give "A B".
		return s.toString().trim();
	}

	private void await(BooleanSupplier done) {
		// Polls at most 200 times. On timeout it simply returns, and the next assertion reports
		// the failure.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			host.run(50);
		}
	}

	@Test
	public void videoDetailShowsItAndPlaysTheEpisodeSavedInHistory() {
		AppInfo row = new AppInfo();
		row.setId(101);
		row.setType(1);
		row.setUpdateTime("2");
		// The history row saves id 101 at update time "2", so the screen is expected to resume at
		// episode 2.
		ImgDbHelper.getInstance(host.app).insert(row);
		Activity detail = openFromHome("小熊学数数");
		assertEquals("小熊学数数 动画 2014-05-20", text(detail, R.id.movice_name) + " " + text(detail, R.id.movice_type) + " " + text(detail, R.id.movice_date));
		assertEquals("第  2 集", text(detail, R.id.movice_play));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.collect).getVisibility());
		assertEquals("森林音乐会", names((GridView) detail.findViewById(R.id.appdetail_gridview)));

		// Center on the freshly opened video screen must start playback of the saved episode, not
		// the first one.
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent play = host.top().getIntent();
		assertTrue(host.top() instanceof Movie_PlayActivity);
		assertEquals("101 2 our 小熊学数数", play.getStringExtra("id") + " " + play.getStringExtra("movicesetnumber") + " "
				+ play.getStringExtra("movicefrom") + " " + play.getStringExtra("movicetitle"));
		// Only the ending is compared. v101_2 combines the item id with episode 2 taken from the
		// history row.
		assertTrue(play.getStringExtra("moviceid").endsWith("/video/v101_2.mp4"));
	}

	@Test
	public void episodeDialogPlaysTheChosenOnePlaybackRelabelsAndGridOpensNext() {
		Activity detail = openFromHome("小熊学数数");
		detail.findViewById(R.id.collect).performClick();
		host.settle();
		// The collect button opens a dialog listing the item's three episodes.
		assertEquals("总共3集", text(host.dialog(), R.id.collect_title));
		GridView episodes = (GridView) host.dialog().findViewById(R.id.collect_gridView);
		// Position 2 is the third episode, hence v101_3.mp4 and set number "3".
		episodes.performItemClick(null, 2, 2);
		host.settle();
		assertTrue(host.top().getIntent().getStringExtra("moviceid").endsWith("/video/v101_3.mp4"));
		assertEquals("3", host.top().getIntent().getStringExtra("movicesetnumber"));

		// The setnumber broadcast must relabel the play button of the detail screen that is still
		// open underneath playback.
		host.app.sendBroadcast(new Intent("com.qualelio.meizhi.receiver.setnumber").putExtra("movicesetnumber", "3"));
		host.settle();
		assertEquals("第  3 集", text(detail, R.id.movice_play));
		((GridView) detail.findViewById(R.id.appdetail_gridview)).performItemClick(null, 0, 0);
		host.settle();
		// A related video replaces the current detail screen instead of stacking on top of it.
		assertTrue(detail.isDestroyed());
		assertEquals("森林音乐会", text(host.top(), R.id.movice_name));
	}

	@Test
	public void aVideoWithoutEpisodesShowsAndPlayLeavesItOpen() throws Exception {
		// Emptying the episodes array makes item 101 a video with nothing to play.
		item("101").put("episodes", new JSONArray());
		Activity detail = openFromHome("小熊学数数");
		assertEquals("小熊学数数", text(detail, R.id.movice_name));
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// With no episodes, center starts nothing and the same detail instance stays on top.
		assertTrue(host.top() == detail);
	}

	@Test
	public void detailsWithoutARecommendationLevelShowNoStars() throws Exception {
		for (String id : new String[] { "101", "201", "301" }) {
			// All three detail types read recNum, so it is removed from one video, one app and one
			// book.
			item(id).remove("recNum");
		}
		// A delta of 0 demands exactly zero stars.
		assertEquals(0, ((RatingBar) open(MoviceDetail.class, 101, null).findViewById(R.id.movice_ratingbar)).getRating(), 0);
		assertEquals("拼图乐园", text(open(AppDetail.class, 201, null), R.id.app_nem));
		assertEquals(0, ((RatingBar) host.top().findViewById(R.id.ratingbar)).getRating(), 0);
		assertEquals("月亮船", text(open(BookDetail.class, 301, null), R.id.book_name));
		assertEquals(0, ((RatingBar) host.top().findViewById(R.id.book_ratingbar)).getRating(), 0);
	}

	@Test
	public void aVideoReturnedToFromAnotherTakesTheEpisodeLabel() {
		// The list includes the item's own id 101. The grid leaves that out, so position 0 holds
		// 102.
		Activity first = open(MoviceDetail.class, 101, "101,102");
		((GridView) first.findViewById(R.id.appdetail_gridview)).performItemClick(null, 0, 0);
		host.settle();
		assertEquals("森林音乐会", text(host.top(), R.id.movice_name));
		// Back must return to the very same first instance, not a new one, for the broadcast below
		// to reach it.
		host.press(KeyEvent.KEYCODE_BACK);
		assertTrue(host.top() == first);
		host.app.sendBroadcast(new Intent("com.qualelio.meizhi.receiver.setnumber").putExtra("movicesetnumber", "2"));
		host.settle();
		assertEquals("第  2 集", text(first, R.id.movice_play));
	}

	@Test
	public void babyDesktopListDropsTheItemShowsFiveAndOpensByType() {
		// The grid drops 101 and keeps the first five remaining ids (102, 103, 104, 201, 202), so
		// 203 and 301 are not shown.
		Activity detail = open(MoviceDetail.class, 101, "101,102,103,104,201,202,203,301");
		GridView grid = (GridView) detail.findViewById(R.id.appdetail_gridview);
		assertEquals("森林音乐会 自然小百科 今日儿童新闻 拼图乐园 涂色画板", names(grid));
		// Position 3 is 201, an app. It opens AppDetail on top, and this video screen is not
		// finished, unlike when a related video is opened.
		grid.performItemClick(null, 3, 0);
		host.settle();
		assertTrue(host.top() instanceof AppDetail);
		assertEquals(201, host.top().getIntent().getIntExtra("appid", 0));
		assertFalse(detail.isFinishing());
	}

	@Test
	public void appDetailDownloadsInstallsAndOpens() throws Exception {
		Activity detail = openFromHome("拼图乐园");
		assertEquals("拼图乐园 益智 1.2.0 3.5M 0.0 未知", text(detail, R.id.app_nem) + " " + text(detail, R.id.app_type) + " "
				+ text(detail, R.id.app_ver) + " " + text(detail, R.id.app_size) + " " + text(detail, R.id.app_pric) + " " + text(detail, R.id.app_date));
		assertEquals("安装", text(detail, R.id.appdetail_buy));
		assertEquals("涂色画板", names((GridView) detail.findViewById(R.id.appdetail_gridview)));

		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		// Center on the install button starts the download. The installer intent arrives
		// asynchronously through host.external.
		await(() -> !host.external.isEmpty());
		Intent installer = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW + " application/vnd.android.package-archive", installer.getAction() + " " + installer.getType());
		File apk = new File(detail.getFilesDir(), "puzzle_1.2.0.apk");
		assertEquals(apk.getPath(), installer.getData().getPath());
		// The whole apk of 8192 bytes must be on disk before the installer is called.
		assertEquals(8192, apk.length());
		assertEquals("应用下载成功", ShadowToast.getTextOfLatestToast());

		// Once the package counts as installed, the same button reads open, and center launches
		// that package instead of downloading again.
		host.install("com.example.kids.puzzle");
		assertEquals("打开", text(detail, R.id.appdetail_buy));
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals("com.example.kids.puzzle", host.external.get(1).getComponent().getPackageName());
		List<?> history = ImgDbHelper.getInstance(host.app).getAll();
		// Launching records the app as the newest history row, with its package name kept in the
		// cache field.
		assertEquals(201, ((AppInfo) history.get(0)).getId());
		assertEquals("com.example.kids.puzzle", ((AppInfo) history.get(0)).getCache());
	}

	@Test
	public void backDuringDownloadCancelsAndDeletesTheFile() {
		Activity detail = open(AppDetail.class, 202, null);
		// With apks held, the download is expected to stop at 4096 of its 8192 bytes, both in the
		// progress bar and in the file.
		host.server.holdApks();
		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		ProgressBar progress = (ProgressBar) host.dialog().findViewById(R.id.pb_download);
		File apk = new File(detail.getFilesDir(), "paint_2.0.1.apk");
		await(() -> progress.getProgress() == 4096);
		assertEquals(8192, progress.getMax());
		assertEquals(4096, apk.length());

		// Back during the download asks for confirmation, and bt_ok confirms the cancel.
		host.press(KeyEvent.KEYCODE_BACK);
		host.dialog().findViewById(R.id.bt_ok).performClick();
		host.settle();
		assertFalse(apk.exists());
		assertEquals(null, host.dialog());
		// After the held response is released, the cancelled task must neither write the file
		// again nor hand anything to an installer.
		host.server.release();
		host.run(1000);
		assertFalse(apk.exists());
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void downloadThatIsNotAnsweredWithTheFileFails() {
		Activity detail = open(AppDetail.class, 201, null);
		// The downloader is built directly for a URL the server does not serve as a file, with a
		// throwaway dialog.
		new ApkDownloader(detail, "http://files.content.example/apk/missing.apk", new AlertDialog.Builder(detail).create()).execute(10);
		await(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("应用下载失败", ShadowToast.getTextOfLatestToast());
		// Settling after the failure toast checks that no installer intent follows it.
		host.settle();
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void bookDetailShowsItOpensRelatedBooksAndReads() {
		Activity detail = openFromHome("月亮船");
		assertEquals("月亮船 绘本 未知", text(detail, R.id.book_name) + " " + text(detail, R.id.book_type) + " " + text(detail, R.id.book_date));
		GridView grid = (GridView) detail.findViewById(R.id.bookdetails_gridview);
		assertEquals("小兔子找朋友 节日的故事", names(grid));
		// Position 0 of the related books is 302. Like related videos, it replaces this book
		// screen.
		grid.performItemClick(null, 0, 0);
		host.settle();
		assertTrue(detail.isDestroyed());
		assertEquals("小兔子找朋友", text(host.top(), R.id.book_name));

		host.press(KeyEvent.KEYCODE_DPAD_CENTER);
		Intent read = host.top().getIntent();
		assertTrue(host.top() instanceof PageActivity);
		// Reading passes the book's id, its type 3 and its title, taken from the opened detail
		// screen.
		assertEquals("302 3 小兔子找朋友", read.getIntExtra("book_id", 0) + " " + read.getIntExtra("book_type", 0) + " " + read.getStringExtra("book_title"));
		assertTrue(read.getStringExtra("book_icon").endsWith("/img/b302.png"));
	}
}
