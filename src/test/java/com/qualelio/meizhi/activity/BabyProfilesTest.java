/*
 * Robolectric tests that drive the baby profile screens as a remote control would, using D-pad and
 * OK presses sent through the Host rule. They cover adding a baby from the parents' page, the
 * manager grid and deleting a baby. They also cover the baby desktop with its arithmetic exit
 * question, the id and name rules on save, and the birthday dialog. Babies are stored as Topic
 * rows through BabyDbHelper: seed writes them directly, and the tests read them back by name to
 * check what each screen saved.
 */
package com.qualelio.meizhi.activity;

import static android.view.KeyEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.qualelio.meizhi.R;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.host.Host;
import com.qualelio.meizhi.model.Topic;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class BabyProfilesTest {
	/**
	 * Short names for the D-pad codes, so each key sequence below reads as a path through the
	 * focus order.
	 */
	private static final int UP = KEYCODE_DPAD_UP, DOWN = KEYCODE_DPAD_DOWN, LEFT = KEYCODE_DPAD_LEFT, RIGHT = KEYCODE_DPAD_RIGHT, OK = KEYCODE_DPAD_CENTER;
	@Rule
	public final Host host = new Host();

	private BabyDbHelper db() {
		return BabyDbHelper.getInstance(host.app);
	}

	/**
	 * Writes a baby straight into the database. The name goes to title and the sex to subtitle, a
	 * fixed birthday to imageUrl and 15分钟 to bannerUrl. The comma-separated content ids go to the
	 * app list and the package names to items.
	 */
	private void seed(int id, String name, String sex, String lunch, String pkgs) {
		Topic t = new Topic();
		t.setId(id);
		t.setTitle(name);
		t.setSubtitle(sex);
		t.setImageUrl("2020年 1月 1日 ");
		t.setBannerUrl("15分钟");
		t.setAppList(Arrays.asList(lunch));
		t.setItems(Arrays.asList(pkgs));
		db().insert(t);
	}

	private void keys(int... codes) {
		for (int code : codes) {
			host.press(code);
		}
	}

	// a key straight to the focused view, without waiting for what it starts
	private void quick(int code, int times) {
		// Each press is a down event followed by an up event, so times 3 sends six events. They go
		// to the showing dialog's window, or to the top activity's window when no dialog is
		// showing.
		for (int i = 0; i < times * 2; i++) {
			Dialog d = host.dialog();
			(d != null ? d.getWindow() : host.top().getWindow()).getDecorView().dispatchKeyEvent(new KeyEvent(i % 2 == 0 ? ACTION_DOWN : ACTION_UP, code));
		}
	}

	/**
	 * Focuses the view, then presses the centre key on it.
	 */
	private void tap(View v) {
		v.requestFocus();
		host.press(OK);
	}

	private static String text(Object in, int id) {
		// Looks the id up in an Activity, in a Dialog or otherwise in a View, and expects to find
		// a TextView.
		View v = in instanceof Activity ? ((Activity) in).findViewById(id) : in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
		return ((TextView) v).getText().toString();
	}

	/**
	 * Collects the label text of each grid child, in child order.
	 */
	private static List<String> cells(Activity a, int grid, int label) {
		List<String> out = new ArrayList<String>();
		ViewGroup g = (ViewGroup) a.findViewById(grid);
		for (int i = 0; i < g.getChildCount(); i++) {
			out.add(text(g.getChildAt(i), label));
		}
		return out;
	}

	/**
	 * Returns the drawable resource the ImageView was created from, so avatars can be compared as
	 * resource ids.
	 */
	private static int image(View v, int id) {
		return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	// launcher → parents' tab → its 宝宝管理 cell
	private BabyManager openManager() {
		host.launch();
		host.runUntil(MainFragment.class);
		// Moves down at most six times until the left menu's myInfoButton is selected; then RIGHT,
		// DOWN, DOWN, OK reaches the manager cell.
		for (int i = 0; i < 6 && !Leftactivity.myInfoButton.isSelected(); i++) {
			host.press(DOWN);
		}
		keys(RIGHT, DOWN, DOWN, OK);
		return (BabyManager) host.top();
	}

	// the answer to the question the exit button shows, typed on the number pad
	private void answer(int delta) {
		// Worked example: the question "7 - 3" splits into 7, "-" and 3. With delta 0 the value 4
		// is typed on bt_four; delta 1000 gives 1004, typed as 1, 0, 0, 4. Any operator other than
		// + or - is taken as multiplication.
		String[] q = text(host.dialog(), R.id.tv_operation).split("\\s+");
		int a = Integer.parseInt(q[0]), b = Integer.parseInt(q[2]);
		int value = (q[1].equals("+") ? a + b : q[1].equals("-") ? a - b : a * b) + delta;
		int[] pad = {R.id.bt_zero, R.id.bt_one, R.id.bt_two, R.id.bt_three, R.id.bt_four, R.id.bt_five, R.id.bt_six, R.id.bt_seven, R.id.bt_eight, R.id.bt_nine};
		Dialog d = host.dialog();
		// Each digit picks its button from the pad array, since c - '0' maps '0' to bt_zero and
		// '9' to bt_nine.
		for (char c : String.valueOf(value).toCharArray()) {
			tap(d.findViewById(pad[c - '0']));
		}
	}

	@Test
	public void addBabyFromParentsPageEntersItsDesktopAndPasscodeLeaves() {
		BabyManager manager = openManager();
		// With no baby stored, the delete button is hidden and a new baby is named 宝宝1 by default.
		assertEquals(View.GONE, manager.findViewById(R.id.bt_baby_del).getVisibility());
		keys(OK);
		assertEquals("宝宝1", text(host.top(), R.id.et_baby_name));
		// sex 男, eye time 45 from its dialog
		keys(DOWN, RIGHT, OK, DOWN, DOWN, OK);
		tap(host.dialog().findViewById(R.id.bt_sishiwu));
		assertEquals("45分钟", text(host.top(), R.id.tv_eyeshield_time));
		// lock screen: tick contents 101 and 102 and the first app, then OK
		keys(DOWN, LEFT, OK);
		keys(OK, RIGHT, OK, DOWN, DOWN, OK, DOWN, OK, RIGHT, OK);
		// The success dialog reads 已经成功定制宝宝1桌面 (the 宝宝1 desktop has been customised).
		assertEquals("已经成功定制宝宝1桌面", text(host.dialog(), R.id.tv_success_addname));
		// The saved row keeps the sex in subtitle and the eye time in bannerUrl. It keeps the
		// ticked contents in link, in either order, and in description the package of the first
		// ticked app, which is this app itself.
		Topic saved = db().getByName("宝宝1");
		assertEquals("男", saved.getSubtitle());
		assertEquals("45分钟", saved.getBannerUrl());
		assertTrue(saved.getLink().equals("101,102") || saved.getLink().equals("102,101"));
		assertEquals(host.app.getPackageName(), saved.getDescription());

		keys(OK);
		// OK on the success dialog opens the baby's desktop, titled with the name followed by 桌面.
		BabyLuncher desk = (BabyLuncher) host.top();
		assertEquals("宝宝1桌面", text(desk, R.id.tv_baby_name));
		keys(DOWN, OK);
		// The first content opens MoviceDetail with its id as appid and the baby's whole link
		// string as meizhilistid; BACK returns to the same desktop instance.
		Intent detail = host.top().getIntent();
		assertTrue(host.top() instanceof MoviceDetail);
		assertEquals(101, detail.getIntExtra("appid", 0));
		assertEquals(saved.getLink(), detail.getStringExtra("meizhilistid"));
		keys(KEYCODE_BACK);
		assertSame(desk, host.top());

		// Leaving the desktop needs the arithmetic answer. The correct value followed by a quick
		// OK on bt_unlock shows 回答正确 (correct answer), and after 2500 ms the same manager is back
		// on top.
		tap(desk.findViewById(R.id.bt_unlock_exit));
		answer(0);
		host.dialog().findViewById(R.id.bt_unlock).requestFocus();
		quick(OK, 1);
		assertTrue(host.describe().contains("回答正确"));
		host.run(2500);
		assertSame(manager, host.top());
		// The manager now lists just the new baby and shows its delete button.
		assertEquals(Arrays.asList("宝宝1"), cells(manager, R.id.baby_gridview, R.id.setting_text));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.bt_baby_del).getVisibility());
	}

	@Test
	public void managerListsBabiesByAvatarCapsAtFourAndOpensOneToEdit() {
		// Four babies are seeded with alternating sexes. The grid lists them by descending id, so
		// 丁 comes first with the boy avatar and 丙 second with the girl avatar.
		seed(1, "甲", "女", "101", "");
		seed(2, "乙", "男", "101", "");
		seed(3, "丙", "女", "101", "");
		seed(4, "丁", "男", "101", "");
		BabyManager manager = openManager();
		assertEquals(Arrays.asList("丁", "丙", "乙", "甲"), cells(manager, R.id.baby_gridview, R.id.setting_text));
		ViewGroup grid = (ViewGroup) manager.findViewById(R.id.baby_gridview);
		assertEquals(R.drawable.baby_boye, image(grid.getChildAt(0), R.id.setting_image));
		assertEquals(R.drawable.baby_grile, image(grid.getChildAt(1), R.id.setting_image));

		// With four babies stored, the add button only shows 最多只能添加四个宝宝 (at most four babies), and
		// that message is gone after 1600 ms.
		manager.findViewById(R.id.bt_baby_add).requestFocus();
		quick(OK, 1);
		assertTrue(host.describe().contains("最多只能添加四个宝宝"));
		host.run(1600);
		assertNull(host.dialog());

		// RIGHT then OK opens the second cell, 丙, in the edit form, filled in from the seeded row:
		// girl is checked and the time is 15分钟.
		grid.requestFocus();
		keys(RIGHT, OK);
		Activity edit = host.top();
		assertEquals("丙", text(edit, R.id.et_baby_name));
		assertTrue(((RadioButton) edit.findViewById(R.id.rb_girl)).isChecked());
		assertEquals("15分钟", text(edit, R.id.tv_eyeshield_time));
	}

	@Test
	public void deleteBabyRefreshesTheManager() {
		seed(1, "甲", "女", "101", "");
		seed(2, "乙", "男", "101", "");
		BabyManager manager = openManager();
		// The delete screen marks only the focused cell: after RIGHT, the second cell shows
		// iv_delete and the first does not.
		tap(manager.findViewById(R.id.bt_baby_del));
		DelBaby del = (DelBaby) host.top();
		keys(RIGHT);
		ViewGroup grid = (ViewGroup) del.findViewById(R.id.gv_delete_baby);
		assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.iv_delete).getVisibility());
		assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.iv_delete).getVisibility());
		// The first OK selects and the second confirms with 删除成功 (deleted). A third OK returns to
		// the manager, which now lists only 乙, while 甲 is gone from the database.
		keys(OK, OK);
		assertTrue(host.describe().contains("删除成功"));
		keys(OK);
		assertSame(manager, host.top());
		assertEquals(Arrays.asList("乙"), cells(manager, R.id.baby_gridview, R.id.setting_text));
		assertFalse(db().existsByName("甲"));
		assertEquals(View.VISIBLE, manager.findViewById(R.id.bt_baby_del).getVisibility());
	}

	@Test
	public void babyDesktopShowsItsContentAndAppsBackStaysWrongAnswerClears() {
		// Registers an outside app whose Main activity answers the launcher intent, so the desktop
		// has something to start.
		ComponentName game = new ComponentName("com.example.game", "com.example.game.Main");
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(game);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.app.getPackageManager()).addIntentFilterForActivity(game, launcher);
		// 小红 has contents 301 and 202, shown by their titles in that order, and the registered
		// game package.
		seed(1, "小红", "女", "301,202", "com.example.game");
		BabyLuncher desk = (BabyLuncher) host.start(new Intent(host.app, BabyLuncher.class).putExtra("sex", "女").putExtra("name", "小红"));
		assertEquals("小红桌面", text(desk, R.id.tv_baby_name));
		assertEquals(R.drawable.girl_head, image(desk.getWindow().getDecorView(), R.id.iv_sexhead));
		assertEquals(Arrays.asList("月亮船", "涂色画板"), cells(desk, R.id.baby_luner_gridview, R.id.item_text));

		// BACK must not leave a baby desktop; DOWN, DOWN, OK reaches the app and starts the game,
		// which is recorded as the first external intent.
		keys(KEYCODE_BACK);
		assertSame(desk, host.top());
		keys(DOWN, DOWN, OK);
		assertEquals(game, host.external.get(0).getComponent());

		tap(desk.findViewById(R.id.bt_unlock_exit));
		Dialog pad = host.dialog();
		// Adding 1000 makes the typed answer wrong on purpose. bt_delete removes its last digit,
		// and the answer is still wrong after typing 9 and pressing unlock.
		answer(1000);
		String typed = text(pad, R.id.tv_operation_value);
		tap(pad.findViewById(R.id.bt_delete));
		assertEquals(typed.substring(0, typed.length() - 1), text(pad, R.id.tv_operation_value));
		tap(pad.findViewById(R.id.bt_nine));
		tap(pad.findViewById(R.id.bt_unlock));
		// Dismissing 回答错误 (wrong answer) returns to the same pad with the entry cleared. Unlocking
		// with nothing typed is also wrong, so the desktop stays on top.
		assertTrue(host.describe().contains("回答错误"));
		tap(host.dialog().findViewById(R.id.bt_ok));
		assertSame(pad, host.dialog());
		assertEquals("", text(pad, R.id.tv_operation_value));
		tap(pad.findViewById(R.id.bt_unlock)); // nothing typed
		assertTrue(host.describe().contains("回答错误"));
		assertSame(desk, host.top());
	}

	@Test
	public void babyDesktopAppWithoutLauncherActivityStaysOnTheDesktop() {
		// The package has an activity but no launcher intent filter, so choosing it starts nothing
		// and the desktop stays on top.
		shadowOf(host.app.getPackageManager()).addActivityIfNotPresent(new ComponentName("com.example.tool", "com.example.tool.Settings"));
		seed(1, "小红", "女", "301", "com.example.tool");
		BabyLuncher desk = (BabyLuncher) host.start(new Intent(host.app, BabyLuncher.class).putExtra("sex", "女").putExtra("name", "小红"));
		keys(DOWN, DOWN, OK);
		assertSame(desk, host.top());
		assertTrue(host.external.isEmpty());
	}

	@Test
	public void newBabyIdNeverRepeatsSoEditReplacesOnlyThatBaby() {
		// After 甲 (id 1) is deleted, one row remains. The next saved baby must get id 3, not 1 or
		// 2, so it neither reuses a freed id nor collides with 乙's id 2.
		seed(1, "甲", "女", "101", "");
		seed(2, "乙", "男", "102", "");
		db().deleteByName("甲");
		host.start(new Intent(host.app, AddBaby.class));
		keys(DOWN, DOWN, DOWN, DOWN, LEFT, OK, OK, DOWN, DOWN, DOWN, OK, RIGHT, OK, RIGHT, OK);
		assertEquals(3, db().getByName("宝宝2").getId());

		// Editing 乙 shows its stored content 102 already ticked in the second lock cell. Saving
		// must replace only 乙, leaving two rows with 宝宝2 intact.
		host.start(new Intent(host.app, AddBaby.class).putExtra("name", "乙"));
		keys(DOWN, DOWN, DOWN, DOWN, LEFT, OK);
		ViewGroup lock = (ViewGroup) host.top().findViewById(R.id.gv_lock_meizhi);
		assertEquals(View.VISIBLE, lock.getChildAt(1).findViewById(R.id.iv_babylock_sel).getVisibility());
		keys(DOWN, DOWN, DOWN, OK, RIGHT, OK);
		assertEquals(2, db().getCount());
		assertNotNull(db().getByName("宝宝2"));
		assertEquals("102", db().getByName("乙").getLink());
	}

	@Test
	public void editToAnotherBabysNameIsRefusedAndKeepsTheBaby() {
		seed(1, "甲", "女", "101", "");
		seed(2, "乙", "男", "102", "");
		// Renaming 乙 to the existing name 甲 is refused with the duplicate-name toast, and 乙's row
		// and the row count stay as they were.
		AddBaby edit = (AddBaby) host.start(new Intent(host.app, AddBaby.class).putExtra("name", "乙"));
		((TextView) edit.findViewById(R.id.et_baby_name)).setText("甲");
		keys(DOWN, DOWN, DOWN, DOWN, LEFT, OK);
		keys(DOWN, DOWN, DOWN, OK, RIGHT, OK);
		assertEquals("宝宝昵称已存在,请重新填写昵称", ShadowToast.getTextOfLatestToast());
		assertEquals("102", db().getByName("乙").getLink());
		assertEquals(2, db().getCount());
	}

	@Test
	public void saveAsksForANameALockChoiceAndAFreeName() {
		seed(1, "宝宝2", "女", "101", "");
		AddBaby add = (AddBaby) host.start(new Intent(host.app, AddBaby.class));
		// Saving before the lock choice has been opened asks for it with 请先点击“加锁应用” (first click
		// the lock-apps button).
		keys(DOWN, DOWN, DOWN, DOWN, OK);
		assertTrue(host.describe().contains("请先点击“加锁应用”"));
		// After a lock choice is made, the save is refused because the seeded 宝宝2 already holds
		// the name. A name of one space is then refused as empty, so only the seeded row remains.
		keys(OK, LEFT, OK, OK, DOWN, DOWN, DOWN, OK, RIGHT, OK);
		assertEquals("宝宝昵称已存在,请重新填写昵称", ShadowToast.getTextOfLatestToast());
		((TextView) add.findViewById(R.id.et_baby_name)).setText(" ");
		keys(OK);
		assertEquals("请填写宝宝的昵称", ShadowToast.getTextOfLatestToast());
		assertEquals(1, db().getCount());
	}

	@Test
	public void birthdayDialogMovesByKeysAndClampsTheDayToTheMonth() {
		// The presses leave the month at 4; 31 DOWN presses on the day then stop at 30, because
		// April has 30 days.
		AddBaby add = (AddBaby) host.start(new Intent(host.app, AddBaby.class));
		keys(DOWN, DOWN, OK, RIGHT);
		Dialog d = host.dialog();
		quick(UP, 12);
		quick(DOWN, 3);
		keys(RIGHT);
		quick(DOWN, 31);
		assertEquals("4", text(d, R.id.bt_birthday_month));
		assertEquals("30", text(d, R.id.bt_birthday_day));
		// Two UP presses on the month bring it to 2, and moving to the day caps it at February's
		// length in the year shown.
		keys(LEFT);
		quick(UP, 2);
		keys(RIGHT);
		int year = Integer.parseInt(text(d, R.id.bt_birthday_year));
		// Gregorian leap rule: 2024 and 2000 give 29, while 2023 and 1900 give 28.
		String feb = year % 4 == 0 && year % 100 != 0 || year % 400 == 0 ? "29" : "28";
		assertEquals(feb, text(d, R.id.bt_birthday_day));
		// Confirming writes the birthday text with spaces and a trailing space, for example "2024
		// 年 2 月 29 日 ".
		keys(RIGHT, OK);
		assertEquals(year + " 年 2 月 " + feb + " 日 ", text(add, R.id.tv_baby_birthday));
	}
}
