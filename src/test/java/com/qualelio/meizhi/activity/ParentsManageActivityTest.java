/*
 * Exercises the parents' page reached from the launcher: the eye-rest time dialog and its service,
 * and the grid cells for uninstall, feedback, contact and version check. Each test walks there
 * with remote keys through parents() and cell(). It then checks dialogs, toasts, the intents the
 * app handed out (host.external) and what the content server recorded or served. ContentServer's
 * answers set the expected values: feedback forms are kept as posted, and each APK is 8192 filler
 * bytes.
 */
package com.qualelio.meizhi.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.*;
import android.content.pm.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;

import java.io.File;
import java.util.*;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.host.Host;
import com.qualelio.meizhi.service.HuYanDialogService;
import com.qualelio.meizhi.view.UpdateLoadingDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ParentsManageActivityTest {
	@Rule
	public final Host host = new Host();

	/** Launcher, Down along the left bar to its last tab (the parents' page), Right to the time button. */
	private void parents() {
		host.launch();
		host.runUntil(MainFragment.class);
		// At most six Down presses, stopping as soon as the left bar's myInfoButton has focus, so
		// the walk does not overshoot.
		for (int i = 0; i < 6 && !Leftactivity.myInfoButton.isFocused(); i++) {
			host.press(KEYCODE_DPAD_DOWN);
		}
		host.press(KEYCODE_DPAD_RIGHT);
		// Right from that tab lands on the eye-time button, where cell() starts.
		assertTrue(host.top().findViewById(R.id.bt_huyantime).isFocused());
	}

	/** From the time button Down into the grid, Right to cell n, OK. */
	private void cell(int n) {
		// n counts Right presses from the grid's first cell; in these tests 0 is uninstall, 1
		// feedback, 2 contact and 3 version check.
		host.press(KEYCODE_DPAD_DOWN);
		for (int i = 0; i < n; i++) {
			host.press(KEYCODE_DPAD_RIGHT);
		}
		host.press(KEYCODE_DPAD_CENTER);
	}

	private String toast() {
		// Robolectric keeps the latest toast's text even after the toast has gone.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void eyeTimeChoiceIsShownSavedAndRestartsTheService() {
		parents();
		// The service instance running before the change, kept to show that a new one replaces it.
		HuYanDialogService started = host.service(HuYanDialogService.class);
		host.press(KEYCODE_DPAD_CENTER);
		// The dialog opens with 30 minutes (bt_sanshi) focused, and one Right picks 45.
		assertTrue(host.dialog().findViewById(R.id.bt_sanshi).isFocused());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		assertNull(host.dialog());
		assertEquals("45分钟", ((Button) host.top().findViewById(R.id.bt_huyantime)).getText().toString());
		assertEquals("45分钟", toast());
		// The choice is stored as the shown text under huyan/huyantime, the same preference the
		// service test reads after first start.
		assertEquals("45分钟", host.app.getSharedPreferences("huyan", 0).getString("huyantime", null));
		assertNotNull(started);
		assertNotNull(host.service(HuYanDialogService.class));
		// A different instance means the service was restarted, not left running.
		assertNotSame(started, host.service(HuYanDialogService.class));
	}

	private void install(String pkg, String label) {
		// Registers a package with Robolectric's package manager so the uninstall grid lists it;
		// the grid shows ApplicationInfo.name as the label.
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		info.applicationInfo.name = label;
		shadowOf(host.app.getPackageManager()).installPackage(info);
	}

	/** The grid's labels, the one with the uninstall badge marked with a star. */
	private String cells(GridView grid) {
		List<String> l = new ArrayList<String>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View cell = grid.getChildAt(i);
			// The badge follows focus, as the Right press in the test shows by moving it from the
			// first cell to the second.
			boolean badge = cell.findViewById(R.id.item_image_uninstall).getVisibility() == View.VISIBLE;
			l.add(((TextView) cell.findViewById(R.id.item_text)).getText() + (badge ? "*" : ""));
		}
		return l.toString();
	}

	@Test
	public void uninstallOpensTheSystemUninstallerAndDropsTheRemovedApp() throws Exception {
		install("com.example.puzzle", "拼图");
		install("com.example.paint", "画板");
		parents();
		cell(0);
		GridView grid = (GridView) host.runUntil(AppUninstall.class).findViewById(R.id.app_uninstall_gridview);
		// The grid opens with its first cell badged and the installed packages after it.
		assertEquals("[儿童乐园*, 拼图, 画板]", cells(grid));
		host.press(KEYCODE_DPAD_RIGHT);
		assertEquals("[儿童乐园, 拼图*, 画板]", cells(grid));
		host.press(KEYCODE_DPAD_CENTER);
		// The first intent recorded in host.external is the uninstaller's: ACTION_DELETE with a
		// package: URI.
		Intent delete = host.external.get(0);
		assertEquals(Intent.ACTION_DELETE, delete.getAction());
		assertEquals("package:com.example.puzzle", delete.getDataString());
		// the system's part: the package goes, then the receivers declared for its broadcast hear of it
		shadowOf(host.app.getPackageManager()).deletePackage("com.example.puzzle");
		Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.fromParts("package", "com.example.puzzle", null));
		// Exactly one declared receiver handles PACKAGE_REMOVED; it is built by reflection and
		// called directly.
		List<ResolveInfo> receivers = host.app.getPackageManager().queryBroadcastReceivers(removed, 0);
		assertEquals(1, receivers.size());
		((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).newInstance()).onReceive(host.app, removed);
		// After pending work runs, the removed app is gone and the badge is back on the first
		// cell.
		host.settle();
		assertEquals("[儿童乐园*, 画板]", cells(grid));
	}

	private void type(FeedbackActivity screen, int id, String text) {
		EditText field = (EditText) screen.findViewById(id);
		field.setText(text);
		// Puts the cursor at the end of the text, as typing would.
		field.setSelection(text.length());
	}

	@Test
	public void feedbackPostsTheTypesAndTextThenThanksAndCloses() {
		parents();
		cell(1);
		FeedbackActivity screen = (FeedbackActivity) host.runUntil(FeedbackActivity.class);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 视频不能播放, beside the preselected 视频卡顿
		host.press(KEYCODE_DPAD_DOWN);
		// The leading and trailing spaces show that the posted content is trimmed.
		type(screen, R.id.editText1, " 第二集卡住了 ");
		InputMethodManager ime = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
		host.press(KEYCODE_ENTER); // Enter shows the keyboard
		assertTrue(shadowOf(ime).isSoftInputVisible());
		host.press(KEYCODE_DPAD_DOWN);
		type(screen, R.id.editText2, "13800000000");
		host.press(KEYCODE_ENTER);
		assertTrue(shadowOf(ime).isSoftInputVisible());
		host.press(KEYCODE_DPAD_DOWN);
		assertTrue(screen.findViewById(R.id.button2).isFocused());
		host.press(KEYCODE_DPAD_CENTER);
		// The content field joins the chosen types in order with the trimmed text: 视频卡顿 + 视频不能播放 +
		// 第二集卡住了.
		Map<String, String> posted = host.server.getFeedback().get(0);
		assertEquals("视频卡顿视频不能播放第二集卡住了", posted.get("content"));
		// The contact number is posted in the address field.
		assertEquals("13800000000", posted.get("address"));
		assertNotNull(host.dialog().findViewById(R.id.bt_ok));
		host.press(KEYCODE_DPAD_CENTER);
		assertNull(host.dialog());
		assertTrue(host.top() instanceof MainFragment);
	}

	@Test
	public void feedbackNeedsATypeAndTheNetwork() {
		// Started directly, without the launcher; focus begins on the preselected 视频卡顿 type.
		FeedbackActivity screen = (FeedbackActivity) host.start(new Intent().setClass(host.app, FeedbackActivity.class));
		host.press(KEYCODE_DPAD_CENTER); // 视频卡顿 off: no type left
		// performClick reaches the submit button without moving focus.
		screen.findViewById(R.id.button2).performClick();
		assertEquals("请选择反馈类型!", toast());
		// CENTER turns 视频卡顿 back on, so the type check passes and the network check is reached.
		host.press(KEYCODE_DPAD_CENTER);
		// With no active network the shadow ConnectivityManager reports none, which fails the
		// submit.
		shadowOf((ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		screen.findViewById(R.id.button2).performClick();
		assertEquals("无网络,请检查您的网络连接状态...", toast());
		host.settle();
		// Even after pending work runs, no feedback reached the server.
		assertTrue(host.server.getFeedback().isEmpty());
	}

	@Test
	public void contactUsShowsTheFullScreenAboutImage() {
		parents();
		cell(2);
		Dialog about = host.dialog();
		// FLAG_FULLSCREEN on the dialog's window hides the status bar behind the about image.
		assertTrue((about.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		ImageView image = (ImageView) about.findViewById(R.id.about_bg);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}

	@Test
	public void newerVersionDownloadsWithProgressAndOpensTheInstaller() {
		parents();
		// checkVision sends url and info only when the app's ver differs from the latest code, so
		// offering 2 opens the update dialog.
		host.server.setLatestVersion(2);
		cell(3);
		TextView message = (TextView) host.dialog().findViewById(R.id.tv_update_message);
		assertEquals("1. 新增绘本\n2. 修复视频播放的问题", message.getText().toString());
		host.press(KEYCODE_DPAD_CENTER); // 立即升级
		// Polls in 50 ms steps, up to 5 s in all, until the installer intent has been sent.
		for (int i = 0; i < 100 && host.external.isEmpty(); i++) {
			host.run(50);
		}
		Intent install = host.external.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(new File(host.app.getFilesDir(), "meizhi_update.apk").getPath(), install.getData().getPath());
		ParentsManageActivity page = (ParentsManageActivity) host.top().getFragmentManager().findFragmentById(R.id.main_frame);
		// The server sends each APK as 8192 filler bytes, so a finished download leaves the
		// progress bar at the byte count.
		assertEquals(8192, page.progressBar.getProgress()); // the whole file
		assertNull(host.dialog());
	}

	@Test
	public void versionCheckSameVersionCancelAndFailedDownload() throws Exception {
		parents();
		cell(3);
		// With the catalogue's version the server sends an empty url, so the app toasts that it is
		// up to date.
		assertEquals("您的版本已经是最新的...", toast());
		boolean loading = false;
		// The loading dialog was shown during the check and is closed now: some
		// UpdateLoadingDialog among all shown dialogs is no longer showing.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			loading |= d instanceof UpdateLoadingDialog && !d.isShowing();
		}
		assertTrue(loading);
		host.server.setLatestVersion(2);
		// Focus is still on the version cell, so CENTER checks again and the update dialog opens.
		host.press(KEYCODE_DPAD_CENTER);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 取消
		assertNull(host.dialog());
		// catalogue() is the server's live object; apk/gone.apk was not among the file paths
		// collected at start, so its request gets 404.
		host.server.catalogue().getJSONObject("latest").put("apk", "apk/gone.apk");
		host.press(KEYCODE_DPAD_CENTER);
		host.press(KEYCODE_DPAD_CENTER); // 立即升级: the file server answers 404
		host.settle();
		assertEquals("下载失败,请您重新下载", toast());
		assertNull(host.dialog());
		// A failed download sends no installer intent.
		assertTrue(host.external.isEmpty());
	}
}
