/*
 * Tests the personal info screen. DPAD focus swaps each button's background between its plain
 * drawable and its _un drawable, and center on a button opens feedback, about, or an update check
 * against the content server. When the server reports a later version, confirming the update
 * downloads the apk and hands it to an installer. The other two tests cover a check that fails
 * because the server is stopped, and a download that fails.
 */
package com.qualelio.meizhi.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class IndividualActivityTest {
	@Rule
	public final Host host = new Host();

	private int background(View v) {
		// Gives the resource id the background was created from, which tells which of the two
		// drawables is currently set.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void myInfoMarksFocusOpensFeedbackAndAboutAndInstallsTheUpdate() {
		IndividualActivity screen = (IndividualActivity) host.start(new Intent().setClass(host.app, IndividualActivity.class));
		assertEquals(R.drawable.myinfo_update_un, background(screen.updateButton));
		host.press(KEYCODE_DPAD_RIGHT);
		// Moving focus right sets the focused drawable on the button that has focus and the _un
		// drawable on the one that lost it.
		assertEquals(R.drawable.myinfo_update, background(screen.updateButton));
		assertEquals(R.drawable.myinfo_feedback_un, background(screen.feedbackButton));
		host.press(KEYCODE_DPAD_CENTER);
		assertTrue(host.top() instanceof FeedbackActivity);
		host.press(KEYCODE_BACK);
		assertSame(screen, host.top());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		ImageView about = (ImageView) host.dialog().findViewById(R.id.about_bg);
		assertNotNull(((BitmapDrawable) about.getDrawable()).getBitmap());
		host.press(KEYCODE_BACK);
		// A version newer than the app's makes the update button's check offer an upgrade.
		host.server.setLatestVersion(2);
		host.press(KEYCODE_DPAD_LEFT);
		host.press(KEYCODE_DPAD_LEFT);
		host.press(KEYCODE_DPAD_CENTER);
		TextView message = (TextView) host.dialog().findViewById(R.id.tv_update_message);
		assertEquals("1. 新增绘本\n2. 修复视频播放的问题", message.getText().toString());
		host.press(KEYCODE_DPAD_CENTER); // 立即升级
		// Polls up to 100 times. If no intent ever arrives, get(0) below fails.
		for (int i = 0; i < 100 && host.external.isEmpty(); i++) {
			host.run(50);
		}
		Intent install = host.external.get(0);
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(8192, new File(install.getData().getPath()).length());
		// The screen's own bar reaches the full 8192 bytes, and the update dialog is gone.
		assertEquals(8192, screen.progressBar.getProgress());
		assertNull(host.dialog());
	}

	@Test
	public void aFailedCheckSaysSoAndHidesTheLoading() {
		host.start(new Intent().setClass(host.app, IndividualActivity.class));
		host.server.stop();
		host.press(KEYCODE_DPAD_CENTER);
		host.settle();
		assertEquals("获取更新信息失败...", ShadowToast.getTextOfLatestToast());
		assertNull(host.dialog());
	}

	@Test
	public void aFailedDownloadSaysSoAndInstallsNothing() throws Exception {
		host.server.setLatestVersion(2);
		// The latest entry's apk path is redirected to a file the server does not have.
		host.server.catalogue().getJSONObject("latest").put("apk", "apk/gone.apk");
		host.start(new Intent().setClass(host.app, IndividualActivity.class));
		host.press(KEYCODE_DPAD_CENTER);
		host.press(KEYCODE_DPAD_CENTER); // 立即升级: the file server answers 404
		host.settle();
		assertEquals("下载失败,请您重新下载", ShadowToast.getTextOfLatestToast());
		assertNull(host.dialog());
		assertTrue(host.external.isEmpty());
	}
}
