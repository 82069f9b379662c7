/*
 * Drives the picture-book reader through Robolectric on a 1280x720 landscape screen. Each test
 * opens PageActivity with read(), which seeds the saved page and stores the activity in a. It then
 * lets time pass or presses remote keys through the shared Host rule. Finally it checks the page
 * label, the fragment's images, the voice MediaPlayer's source and the saved history. label(),
 * slideFrom() and the assertions all read a, so read() must run first in every test.
 */
package com.qualelio.meizhi.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.host.Host;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PageActivityTest {
	/**
	 * Remote-control key codes the tests press: CENTER opens the menu or picks the focused button,
	 * and BACK brings up the exit dialog.
	 */
	private static final int RIGHT = KeyEvent.KEYCODE_DPAD_RIGHT, LEFT = KeyEvent.KEYCODE_DPAD_LEFT,
			CENTER = KeyEvent.KEYCODE_DPAD_CENTER, BACK = KeyEvent.KEYCODE_BACK;
	@Rule
	public final Host host = new Host();
	/**
	 * The activity under test, set by each read() call and null before it.
	 */
	private PageActivity a;

	/** Opens the reader with the intent BookDetailReadClickListener sends. */
	private PageActivity read(int id, String title, int savedPage) {
		// The saved page is zero-based: 2 here makes the toast say page 3 and the label 3/4.
		// commit() writes synchronously, so the value is stored before host.start runs.
		host.app.getSharedPreferences("preferences_book_history", 0).edit().putInt("history_" + id, savedPage).commit();
		Intent intent = new Intent();
		intent.putExtra("book_id", id);
		intent.putExtra("book_type", 3);
		intent.putExtra("book_icon", "http://files.content.example/img/b" + id + ".png");
		intent.putExtra("book_title", title);
		intent.setClass(host.app, PageActivity.class);
		return a = (PageActivity) host.start(intent);
	}

	private String label() {
		return ((TextView) a.findViewById(R.id.txt_page_index)).getText().toString();
	}

	private static Bitmap bitmap(ImageView view) {
		return ((BitmapDrawable) view.getDrawable()).getBitmap();
	}

	private static void assertVoice(String path) {
		// The voice URL is the files host plus voice/b<id>_p<page>_<lang>.mp3, with the page
		// counted from 1, so p3_zh is the third page in Chinese. The player must also be playing,
		// not just prepared.
		assertEquals(DataSource.toDataSource("http://files.content.example/voice/" + path), shadowOf(VoicePlayer.player).getDataSource());
		assertTrue(VoicePlayer.player.isPlaying());
	}

	/** Where the page coming in starts its slide: > 0 from the right, < 0 from the left. */
	private float slideFrom() {
		// Robolectric's shadow records every animation started on the fragment's view, and the
		// last one is the incoming page's slide.
		List<Animation> shown = shadowOf(a.currentFragment.getView()).getAnimations();
		Animation in = shown.get(shown.size() - 1);
		// Sizes are needed before getTransformation can resolve relative values; only the sign of
		// the result is used.
		in.initialize(100, 100, 100, 100);
		Transformation t = new Transformation();
		// Sampling at the start time gives the starting offset of the slide.
		in.getTransformation(in.getStartTime(), t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		// MTRANS_X is the horizontal translation: positive means the page starts to the right of
		// its place.
		return m[Matrix.MTRANS_X];
	}

	@Test
	public void opensAtTheSavedPage() {
		read(302, "小兔子找朋友", 2);
		// The tip dialog is up at first and gone after 1500 ms, when the saved page shows.
		assertNotNull(host.dialog().findViewById(R.id.img_tip));
		assertTrue(ShadowToast.showedCustomToast("上次阅读到第3页", R.id.text_toast));
		host.run(1500);
		assertNull(host.dialog());
		assertEquals("3/4页", label());
		assertNotNull(a.currentFragment.backgroundImage.getDrawable());
		assertEquals(View.VISIBLE, a.currentFragment.textImage.getVisibility());
		assertNotNull(a.currentFragment.textImage.getDrawable());
		// The page's Chinese voice starts without any key press.
		assertVoice("b302_p3_zh.mp3");
	}

	@Test
	public void turnsPagesBothWays() {
		read(301, "月亮船", 0);
		host.run(2000);
		assertTrue(a.pageLoaded && a.cachedPageIndex == 1); // the next page is buffered ahead
		// The page's background changes after one second and is the first bitmap again after two,
		// so the test expects a two-image cycle.
		Bitmap first = bitmap(a.currentFragment.backgroundImage);
		host.run(1000);
		assertNotSame(first, bitmap(a.currentFragment.backgroundImage));
		host.run(1000);
		assertSame(first, bitmap(a.currentFragment.backgroundImage));
		assertVoice("b301_p1_zh.mp3");
		// RIGHT goes forward: the label counts pages from 1 out of 3, the new page slides in from
		// the right and its voice starts.
		host.press(RIGHT);
		assertEquals("2/3页", label());
		assertTrue(slideFrom() > 0);
		assertVoice("b301_p2_zh.mp3");
		host.press(LEFT);
		assertEquals("1/3页", label());
		assertTrue(slideFrom() < 0);
		assertVoice("b301_p1_zh.mp3");
	}

	@Test
	public void menuSwitchesModeAndLanguage() {
		read(302, "小兔子找朋友", 0);
		host.run(2000);
		idle(126); // auto: the page turns 5 s after its voice ends
		assertEquals("2/4页", label());
		// CENTER opens the menu; RIGHT and LEFT move between its buttons, and the comments name
		// what each later CENTER picks.
		host.press(CENTER);
		assertEquals(View.VISIBLE, a.menuLayout.getVisibility());
		host.press(RIGHT);
		host.press(CENTER); // hand
		// In hand mode the menu hides itself within 4.5 s.
		host.run(4500);
		assertEquals(View.INVISIBLE, a.menuLayout.getVisibility());
		host.press(RIGHT);
		assertVoice("b302_p3_zh.mp3");
		// In hand mode a finished page no longer turns by itself, so after 126 s the label is
		// still 3/4.
		idle(126);
		assertEquals("3/4页", label());
		host.press(CENTER);
		host.press(RIGHT);
		host.press(RIGHT);
		host.press(CENTER); // auto: the finished page turns at once
		assertEquals("4/4页", label());
		// Kept to compare with the text image loaded after the language changes.
		Bitmap zh = bitmap(a.currentFragment.textImage);
		host.press(RIGHT);
		host.press(RIGHT);
		host.press(CENTER); // English
		assertNotSame(zh, bitmap(a.currentFragment.textImage));
		assertVoice("b302_p4_en.mp3");
		assertEquals(View.GONE, a.findViewById(R.id.frame_waiting).getVisibility());
		// Four LEFT presses move focus from the language button to the sleep button.
		for (int i = 0; i < 4; i++) host.press(LEFT);
		host.press(CENTER); // sleep
		assertEquals(View.VISIBLE, a.findViewById(R.id.frame_sleep).getVisibility());
		assertFalse(a.handButton.isFocusable());
	}

	private void idle(int seconds) {
		// idleFor runs every main-looper task that falls due within the span, which is how the
		// long waits of auto mode are covered.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
		host.settle();
	}

	@Test
	public void quittingSavesThePageForTheHistoryTab() {
		// The launcher runs first, so the history tab exists to check after the reader quits.
		host.launch();
		host.runUntil(MainFragment.class);
		read(301, "月亮船", 0);
		host.run(2000);
		host.press(RIGHT);
		host.press(RIGHT);
		// Two RIGHT presses reach 3/3; the third, on the last page, brings up the end dialog with
		// replay focused.
		host.press(RIGHT);
		assertEquals("3/3页", label());
		assertTrue(host.dialog().findViewById(R.id.bt_replay).isFocused());
		host.press(CENTER); // replay
		assertEquals("1/3页", label());
		host.press(RIGHT);
		for (int i = 0; i < 2; i++) { // the exit dialog stops the voice each time it shows
			host.press(BACK);
			assertFalse(VoicePlayer.player.isPlaying());
			host.press(RIGHT);
			host.press(CENTER); // cancel
			assertVoice("b301_p2_zh.mp3");
		}
		// In the exit dialog RIGHT reaches cancel and LEFT reaches quit.
		host.press(BACK);
		host.press(LEFT);
		host.press(CENTER); // quit
		assertTrue(a.isDestroyed());
		// history_301 holds the zero-based page shown on quitting: 1 for page 2 (replay to 1/3,
		// then RIGHT). language_301 is 0 because the language was never switched.
		assertEquals(1, host.app.getSharedPreferences("preferences_book_history", 0).getInt("history_301", -1));
		assertEquals(0, host.app.getSharedPreferences("preferences_book_history", 0).getInt("language_301", -1));
		host.press(KeyEvent.KEYCODE_DPAD_UP);
		host.press(KeyEvent.KEYCODE_DPAD_UP); // from the home tab up to the history tab
		View item = host.top().findViewById(R.id.grid_history);
		assertEquals("月亮船", ((TextView) item.findViewById(R.id.item_text_name)).getText().toString());
		// The history grid shows the page counted from 1, so the stored 1 appears as page 2.
		assertEquals("第   2   页", ((TextView) item.findViewById(R.id.item_text_date)).getText().toString());
	}

	@Test
	public void textComesBackAfterAPageWithoutText() {
		// In the content answer, a page's empty text path stays "", and the reader shows that as
		// no text image.
		read(303, "节日的故事", 0);
		host.run(2000);
		PageFragment first = a.currentFragment;
		assertEquals(View.GONE, first.textImage.getVisibility());
		host.press(RIGHT);
		host.press(RIGHT);
		// The reader reuses fragment objects (the same one after two turns), so a page without
		// text must not leave textImage hidden for the pages after it.
		assertSame(first, a.currentFragment);
		assertEquals(View.VISIBLE, first.textImage.getVisibility());
	}

	@Test
	public void pageAskedForWhileTheNextIsBufferingShowsThatPage() {
		PausedExecutorService net = new PausedExecutorService(); // a slow network: each download runs when let
		// From here every AsyncTask waits on net until the test runs it.
		ShadowPausedAsyncTask.overrideExecutor(net);
		read(302, "小兔子找朋友", 1);
		for (int i = 0; i < 2; i++) { // the content, then page 2
			net.runAll();
			host.run(100);
		}
		host.run(2000);
		assertEquals("2/4页", label());
		net.runNext(); // page 3 downloaded, not yet handed over
		// Only the down event, sent straight to the activity while page 3 sits downloaded but not
		// yet handed over.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, LEFT));
		net.runAll();
		host.run(500);
		// The page asked for wins over the buffered next page: 1/4, not 3/4.
		assertEquals("1/4页", label());
		net.runNext(); // page 2 downloaded, not yet handed over
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, RIGHT));
		host.run(500);
		assertEquals("2/4页", label());
		net.runAll();
		host.press(RIGHT); // page turns are not blocked afterwards
		net.runAll();
		host.run(500);
		assertEquals("3/4页", label());
	}
}
