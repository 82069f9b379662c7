/*
 * Robolectric tests of the splash screen, started through the Host rule and its content server.
 * They cover the device report, the version check with its update dialog, and the update download.
 * They also cover the fallbacks when the network is off, when the server is gone, or when a reply
 * is cut short. Each path must end on the MainFragment screen. Along the way the tests check
 * toasts, the boards the server recorded and the activities started outside the app.
 */
package com.qualelio.meizhi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Looper;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.qualelio.meizhi.activity.MainFragment;
import com.qualelio.meizhi.host.Host;

/**
 * Runs in a 1280 by 720 dp, landscape, mdpi configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class StartActivityTest {
	@Rule
	public final Host host = new Host();

	@Test
	public void splashReportsTheDeviceChecksTheVersionAndOpensTheMainScreen() {
		Activity splash = host.launch();
		Activity main = host.runUntil(MainFragment.class);

		assertTrue(main instanceof MainFragment);
		assertTrue(splash.isDestroyed());
		// The first device report the server received must carry Build.BRAND under "board".
		assertEquals(Build.BRAND, host.server.getBoards().get(0).get("board"));
		assertTrue(main.findViewById(R.id.left).isShown());
		assertTrue(main.findViewById(R.id.home_recommend).isShown());
	}

	@Test
	public void offlineSplashSaysSoAndOpensTheMainScreen() {
		ConnectivityManager manager = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info the app sees itself as offline. It must show 未检测到网络，请检查网络连接
		// (no network detected), send no device report, and still reach the main screen.
		shadowOf(manager).setActiveNetworkInfo(null);
		host.launch();

		assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
		assertTrue(ShadowToast.showedToast("未检测到网络，请检查网络连接"));
		assertTrue(host.server.getBoards().isEmpty());
	}

	@Test
	public void newerVersionOffersTheUpdateAndCancelOpensTheMainScreen() {
		// Making version 2 the server's latest brings up the update dialog, whose message must
		// equal the catalogue's latest info text; cancelling it continues to the main screen.
		host.server.setLatestVersion(2);
		host.launch();

		Dialog dialog = host.dialog();
		TextView message = (TextView) dialog.findViewById(R.id.tv_update_message);
		assertEquals(host.server.catalogue().optJSONObject("latest").optString("info"), message.getText().toString());
		dialog.findViewById(R.id.bt_cancle).performClick();
		assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
	}

	@Test
	public void updateDownloadsWithProgressAndKeepsNoApkWhoseSignatureDiffers() {
		host.server.setLatestVersion(2);
		StartActivity splash = (StartActivity) host.launch();
		host.dialog().findViewById(R.id.bt_update).performClick();
		host.settle();

		// The progress bar must reach its maximum. Yet no file named after the update URL may
		// remain, the download-failed toast must show, and nothing may be started outside the app,
		// so a finished download whose signature differs is discarded.
		assertTrue(splash.progressBar.getMax() > 0);
		assertEquals(splash.progressBar.getMax(), splash.progressBar.getProgress());
		assertFalse(new File(splash.getFilesDir(), StartActivity.getFileName(splash.updateInfo.getUrl())).exists());
		assertTrue(ShadowToast.showedToast("下载失败,请您重新下载"));
		assertTrue(host.external.isEmpty());
		assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
	}

	@Test
	public void updateAnsweredWithoutTheFileSaysSoAndOpensTheMainScreen() throws Exception {
		host.server.setLatestVersion(2);
		// Pointing latest at a path the server does not have must end in the same download-failed
		// toast and main screen.
		host.server.catalogue().getJSONObject("latest").put("apk", "apk/gone.apk");
		host.launch();
		host.dialog().findViewById(R.id.bt_update).performClick();
		host.settle();

		assertTrue(ShadowToast.showedToast("下载失败,请您重新下载"));
		assertTrue(host.external.isEmpty());
		assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
	}

	@Test
	public void versionRuleOffersTheUpdateOnlyForAnotherVersion() {
		// Each case pairs a version reply with the expected outcome. Result "1" opens the main
		// screen, and "2" with info shows the dialog. Both "0" without info and a body that is not
		// JSON fall through to the main screen.
		String[][] cases = {{"{\"result\":\"1\",\"info\":\"x\"}", "main"}, {"{\"result\":\"2\",\"info\":\"x\"}", "dialog"},
				{"{\"result\":\"0\"}", "main"}, {"not json", "main"}};
		for (String[] c : cases) {
			// The activity is built but not created, so only VersionCheckHandler.onSuccess drives
			// it.
			StartActivity splash = Robolectric.buildActivity(StartActivity.class).get();
			new VersionCheckHandler(splash).onSuccess(c[0]);
			// Advancing one second lets any delayed navigation happen first. The outcome is "main"
			// if MainFragment was started next, "dialog" if a dialog is showing, and "none"
			// otherwise.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
			Intent next = shadowOf(splash).getNextStartedActivity();
			String outcome = next != null && next.getComponent().getClassName().equals(MainFragment.class.getName()) ? "main"
					: ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? "dialog" : "none";
			assertEquals(c[0], c[1], outcome);
			// Resetting stops one case's dialog from counting as the next case's outcome.
			ShadowDialog.reset();
		}
	}

	@Test
	public void unansweredVersionCheckSaysSoAndOpensTheMainScreen() {
		// With the server stopped, the version check gets no answer; the network-failure toast
		// must show before the main screen opens.
		host.server.stop();
		host.launch();

		assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
		assertTrue(ShadowToast.showedToast("获取网络信息失败,请检测您的网络状态"));
	}

	@Test
	public void versionReplyCutShortSaysSoAndOpensTheMainScreen() throws Exception {
		// a network that drops every answer after its headers and the body's first bytes
		try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			// Reads request lines until the empty line that ends the headers, then promises 100
			// body bytes but sends only five, and closes the socket. The thread ends when accept
			// fails after the server socket is closed.
			new Thread(() -> {
				while (true) {
					try (Socket s = dropping.accept()) {
						BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
						for (String line = request.readLine(); line != null && !line.isEmpty(); line = request.readLine()) {
						}
						s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"res".getBytes(StandardCharsets.ISO_8859_1));
					} catch (IOException e) {
						return;
					}
				}
			}).start();
			// Sends the splash's requests to the dropping socket instead of the content server.
			System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
			host.launch();

			assertTrue(host.runUntil(MainFragment.class) instanceof MainFragment);
			assertTrue(ShadowToast.showedToast("获取网络信息失败,请检测您的网络状态"));
		}
	}
}
