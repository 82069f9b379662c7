/*
 * Plays videos through Movie_PlayActivity with Robolectric's shadow MediaPlayer. Each test opens
 * the detail screen and then the player with the extras its play button sends. It drives them with
 * remote keys and the main looper's clock, and checks the stream URL, on-screen text, dialogs and
 * the history row. The content server decides the URL: "our" episodes get a signed key/t/e query
 * answered by a redirect, while iqiyi ones come back from a=qiyiPaly unsigned. end() runs the
 * clock past a two-minute episode, so the quiz or next episode follows.
 */
package com.qualelio.meizhi.play;

import static android.view.KeyEvent.KEYCODE_BACK;
import static android.view.KeyEvent.KEYCODE_DPAD_CENTER;
import static android.view.KeyEvent.KEYCODE_DPAD_DOWN;
import static android.view.KeyEvent.KEYCODE_DPAD_LEFT;
import static android.view.KeyEvent.KEYCODE_DPAD_RIGHT;
import static android.view.KeyEvent.KEYCODE_DPAD_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.activity.MoviceDetail;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.host.Host;
import com.qualelio.meizhi.model.AppInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Movie_PlayActivityTest {
	/**
	 * The base of every URL the content server returns; stream and icon URLs are compared against
	 * it.
	 */
	private static final String FILES = "http://files.content.example/";
	@Rule
	public final Host host = new Host();

	/** The video's detail screen, then the player with the intent its play button sends (MoviceDetail.openPlayer). */
	private Movie_PlayActivity play(String id, String title, String url, String n, String from) {
		// The detail screen starts first, so leaving the player returns to it, as the host.top()
		// instanceof MoviceDetail checks show.
		host.start(new Intent().setClassName(host.app, MoviceDetail.class.getName()).putExtra("appid", Integer.parseInt(id)));
		// The id and set number travel as strings; moviceid is the stream URL for "our" videos and
		// the vid for iqiyi ones.
		return (Movie_PlayActivity) host.start(new Intent().setClassName(host.app, Movie_PlayActivity.class.getName())
				.putExtra("id", id).putExtra("moviceid", url).putExtra("movicesetnumber", n)
				.putExtra("moviceicon", FILES + "img/v" + id + ".png").putExtra("movicetitle", title).putExtra("movicefrom", from));
	}

	private Movie_PlayActivity bear(String n) {
		// Episodes of item 101, numbered "1" to "3".
		return play("101", "小熊学数数", FILES + "video/v101_" + n + ".mp4", n, "our");
	}

	private String text(int id) {
		// Reads from the dialog when one is up, or else from the top activity, so one helper
		// checks both the player and its popups.
		View root = host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView();
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String source(Movie_PlayActivity player) {
		// The URI given to the MediaPlayer: the signed URL itself, not the /cdn/ address the
		// server redirects it to.
		return shadowOf(player.videoView.mediaPlayer).getSourceUri().toString();
	}

	/** The decoder reaches the end of the stream (2 minutes of the app's clock). */
	private void end() {
		// Two minutes matches the 00:02:00 duration the player shows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
		host.settle();
	}

	@Test
	public void opensTheSignedStreamAndShowsItsProgress() {
		Movie_PlayActivity player = bear("1");
		assertNull(host.dialog()); // the loading dialog closed when prepared
		// The key query is signed using the time from a=getTime; the server answers a wrong key or
		// time with 403.
		assertTrue(source(player).startsWith(FILES + "video/v101_1.mp4?key="));
		assertTrue(player.videoView.isPlaying());
		assertEquals("小熊学数数第1集", text(R.id.movice_title));
		assertEquals("00:02:00", text(R.id.videoview_tv_durtion));
		assertEquals(View.VISIBLE, player.controlLayout.getVisibility());
		host.run(4000);
		// With no key pressed, the control bar hides itself within 4 s.
		assertEquals(View.INVISIBLE, player.controlLayout.getVisibility());
		SeekBar bar = (SeekBar) player.findViewById(R.id.videoplay_seekbar_time);
		int p = bar.getProgress();
		assertTrue(p > 3000);
		// The label formats the seek bar's milliseconds; for example p = 65000 gives 00:01:05.
		assertEquals(String.format("00:%02d:%02d", p / 60000, p / 1000 % 60), text(R.id.videoview_tv_palytime));
	}

	@Test
	public void remoteKeysPauseSeekChangeTheVolumeAndExit() {
		Movie_PlayActivity player = bear("2");
		// CENTER pauses playback and shows the continue dialog.
		host.press(KEYCODE_DPAD_CENTER);
		assertEquals("继续播放", text(R.id.bt_continue));
		assertFalse(player.videoView.isPlaying());
		host.press(KEYCODE_DPAD_CENTER); // 继续播放
		assertNull(host.dialog());
		assertTrue(player.videoView.isPlaying());
		int p0 = player.videoView.getCurrentPosition();
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		int p1 = player.videoView.getCurrentPosition();
		assertTrue(p1 - p0 >= 12000); // 6 s of playing and at least one 6 s step
		host.press(KEYCODE_DPAD_LEFT);
		// LEFT steps back from where the RIGHT presses left it.
		assertTrue(player.videoView.getCurrentPosition() < p1);
		AudioManager audio = host.app.getSystemService(AudioManager.class);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0); // the TV's volume
		host.press(KEYCODE_DPAD_UP);
		// UP and DOWN step STREAM_MUSIC by one each: 5 to 6, then back to 5.
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		host.press(KEYCODE_DPAD_DOWN);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// BACK pauses and asks for confirmation, and RIGHT moves to 取消.
		host.press(KEYCODE_BACK);
		assertFalse(player.videoView.isPlaying());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 取消
		assertTrue(player.videoView.isPlaying());
		host.press(KEYCODE_BACK);
		host.press(KEYCODE_DPAD_CENTER); // 退出
		assertTrue(host.top() instanceof MoviceDetail);
	}

	@Test
	public void theEpisodeGridPlaysTheChosenEpisode() {
		bear("1");
		// CENTER opens the play dialog, and two RIGHT presses reach 选集.
		host.press(KEYCODE_DPAD_CENTER);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 选集
		// The count comes from the entries of contentInfo's file array for item 101.
		assertEquals("总共3集", text(R.id.collect_title));
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 第 3 集
		// The chosen episode opens a new player on top.
		Movie_PlayActivity third = (Movie_PlayActivity) host.top();
		assertEquals("小熊学数数第3集", text(R.id.movice_title));
		assertTrue(source(third).startsWith(FILES + "video/v101_3.mp4?key="));
		assertTrue(third.videoView.isPlaying());
	}

	@Test
	public void leavingSavesThePositionWhichTheNextOpeningResumes() {
		bear("2");
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_BACK);
		host.press(KEYCODE_DPAD_CENTER); // 退出
		// Back on the detail screen, the play button names the episode last watched.
		assertEquals("第  2 集", text(R.id.movice_play));
		List<AppInfo> rows = ImgDbHelper.getInstance(host.app).getAll();
		// One history row per item, holding id 101, type 1, the title with its episode, the icon,
		// the episode number in updateTime and the position in ms, as text, in lastOpenTime.
		assertEquals(1, rows.size());
		AppInfo row = rows.get(0);
		assertEquals(101, row.getId());
		assertEquals(1, row.getType());
		assertEquals("小熊学数数第2集", row.getName());
		assertEquals(FILES + "img/v101.png", row.getPic());
		assertEquals("2", row.getUpdateTime());
		int saved = Integer.parseInt(row.getLastOpenTime());
		// The two RIGHT presses put the position at 12000 ms or more.
		assertTrue(saved >= 12000);
		Movie_PlayActivity again = bear("2");
		// Reopening the same episode seeks to the saved position.
		assertTrue(again.videoView.getCurrentPosition() >= saved);
		host.press(KEYCODE_BACK);
		host.press(KEYCODE_DPAD_CENTER);
		rows = ImgDbHelper.getInstance(host.app).getAll();
		// Still one row: leaving again updates the row instead of adding another.
		assertEquals(1, rows.size());
		assertTrue(Integer.parseInt(rows.get(0).getLastOpenTime()) > saved);
	}

	@Test
	public void theQuizAfterAnEpisodeLeadsToTheNextOne() {
		bear("1");
		end();
		// The question text comes from a=getQuestion for this episode.
		assertEquals("小熊一共数了几个苹果？", text(R.id.iteraction_titles));
		// One grid cell per option URL in the question.
		assertEquals(3, ((GridView) host.dialog().findViewById(R.id.iteraction_gridView)).getChildCount());
		View wrong = host.dialog().findViewById(R.id.iteraion_fasle);
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // option 1 (the answer is 2)
			host.dialog().dispatchKeyEvent(new KeyEvent(action, KEYCODE_DPAD_CENTER));
		}
		// Runs what the key events posted on the main looper before the mark is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, wrong.getVisibility());
		host.run(1000);
		// The wrong mark shows for less than one second.
		assertEquals(View.GONE, wrong.getVisibility());
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // option 2
		// After a right answer, the button turns into 下一集.
		assertEquals("下一集", text(R.id.iteraion_next));
		host.press(KEYCODE_DPAD_CENTER);
		Movie_PlayActivity second = (Movie_PlayActivity) host.top();
		assertEquals("小熊学数数第2集", text(R.id.movice_title));
		assertTrue(source(second).startsWith(FILES + "video/v101_2.mp4?key="));
	}

	@Test
	public void aQuizOfFourOptionsShowsThemAllAndBackAsksOnce() throws Exception {
		// Adds a fourth option to question 1 in the server's live catalogue before the quiz is
		// fetched.
		host.server.catalogue().getJSONArray("questions").getJSONObject(0).getJSONArray("options").put("img/q1_4.png");
		bear("1");
		end();
		Dialog quiz = host.dialog();
		assertEquals(4, ((GridView) quiz.findViewById(R.id.iteraction_gridView)).getChildCount());
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) { // one Back press on the quiz
			quiz.dispatchKeyEvent(new KeyEvent(action, KEYCODE_BACK));
		}
		shadowOf(Looper.getMainLooper()).idle();
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // 取消
		// Cancelling the exit prompt leaves the same quiz dialog up, so Back neither closed nor
		// replaced it.
		assertSame(quiz, host.dialog());
	}

	@Test
	public void aMediaErrorShowsTheErrorDialogWhoseButtonLeaves() {
		// Every source now lasts 120000 ms and fails after 1000 ms of play with
		// MEDIA_ERROR_UNKNOWN.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(120000, 0);
			info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			return info;
		});
		bear("1");
		host.run(2000);
		// The error text sits in the dialog's android.R.id.message view.
		assertEquals("您所播的视频出错啦，播放已停止。", text(android.R.id.message));
		host.press(KEYCODE_DPAD_CENTER); // 知道了
		assertTrue(host.top() instanceof MoviceDetail);
	}

	@Test
	public void theSourceDecidesWhereTheStreamComesFrom() {
		// For iqiyi the third argument is a vid, which a=qiyiPaly maps to the episode's stream URL
		// without a signature.
		Movie_PlayActivity qiyi = play("102", "森林音乐会", "qy10201", "1", "iqiyi");
		assertEquals(FILES + "video/qy10201.mp4", source(qiyi));
		assertTrue(qiyi.videoView.isPlaying());
		// a CDN that answers the signed URL itself (200, no redirect)
		Movie_PlayActivity direct = play("101", "小熊学数数", FILES + "cdn/video/v101_1.mp4", "1", "our");
		// The server serves a cdn/ path directly, ignoring the key query, and the player accepts
		// that 200 as well as a redirect.
		assertTrue(source(direct).startsWith(FILES + "cdn/video/v101_1.mp4?key="));
		assertNull(host.dialog());
		assertTrue(direct.videoView.isPlaying());
	}

	@Test
	public void withoutAQuizTheNextEpisodeFollowsUntilTheLast() {
		// Item 104 has no quiz, so the end of episode 1 goes on to episode 2 and the end of the
		// last episode returns to the detail screen.
		Movie_PlayActivity first = play("104", "今日儿童新闻", FILES + "video/v104_1.mp4", "1", "our");
		first.onPause(); // covered for a while: the history row is written and playback pauses
		host.press(KEYCODE_DPAD_CENTER); // the play dialog starts it again
		host.press(KEYCODE_DPAD_CENTER); // 继续播放
		end();
		assertEquals("今日儿童新闻第2集", text(R.id.movice_title));
		end();
		assertTrue(host.top() instanceof MoviceDetail);
	}

	@Test
	public void theQuizOnTheLastEpisodeReplaysItOrCloses() {
		bear("3");
		end();
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER); // option 3, the answer
		host.press(KEYCODE_DPAD_RIGHT);
		// After a right answer on the last episode, the second button replays episode 3.
		host.press(KEYCODE_DPAD_CENTER); // 重看
		Movie_PlayActivity replay = (Movie_PlayActivity) host.top();
		assertEquals("小熊学数数第3集", text(R.id.movice_title));
		assertTrue(source(replay).startsWith(FILES + "video/v101_3.mp4?key="));
		end();
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_RIGHT);
		host.press(KEYCODE_DPAD_CENTER);
		// 下一集 on the last episode closes the player and returns to the detail screen.
		host.press(KEYCODE_DPAD_CENTER); // 下一集
		assertTrue(host.top() instanceof MoviceDetail);
	}
}
