/*
 * Collects a child profile (nickname, sex, birthday and an eye-protection duration) and stores it
 * through BabyDbHelper as a Topic. The Topic's subtitle, title, imageUrl and bannerUrl carry those
 * four values, and its appList and items carry the chosen content ids and package names. onCreate
 * fills the form from the record named by the "name" extra, which switches on edit mode, or else
 * with today's date and a numbered nickname. Clicks open the birthday and duration dialogs or
 * start AddLockAppAndVideo, whose result fills meiZhiIds and appPackNames in onActivityResult.
 * Save needs those lists, replaces the edited record, rejects duplicate nicknames, inserts and
 * broadcasts flushUIAction.
 */
package com.qualelio.meizhi.activity;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.model.Topic;
import com.qualelio.meizhi.database.BabyDbHelper;
import com.qualelio.meizhi.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is itself the click and focus listener for the form views registered in onCreate,
 * and both callbacks branch on the view id.
 */
public class AddBaby extends BaseActivity implements OnClickListener,
		OnFocusChangeListener {




	private LinearLayout sexLayout;
	private LinearLayout birthdayLayout;
	private LinearLayout eyeshieldLayout;
	private LinearLayout nameLayout;

	private EditText nameEdit;
	private ImageView backgroundImage;
	private Bitmap backgroundBitmap;

	TextView birthdayText;
	TextView eyeshieldText;
	private RadioGroup sexGroup;
	private RadioButton girlRadio;
	private RadioButton boyRadio;
	private Button saveButton;
	private Button lockButton;
	ImageView sexImage;
	private Calendar calendar;

	/**
	 * Birthday picker state, package-private so the helper listener classes given this activity
	 * can reach it; month is 1-based because onCreate adds one to Calendar.MONTH, so March comes
	 * back as 2 and is stored as 3.
	 */
	int year, month, day;
	/**
	 * Stays null until onActivityResult receives result code 10. Save treats null and empty
	 * differently: only when this and appPackNames are both null does it stop with the hint
	 * dialog.
	 */
	private ArrayList meiZhiIds;
	private BabyDbHelper dbHelper;
	private ArrayList appPackNames;
	/**
	 * Months with 31 days as strings; shortMonthNames lists the 30-day months, and February is in
	 * neither list.
	 */
	private String[] longMonthNames = { "1", "3", "5", "7", "8", "10", "12" };

	private String[] shortMonthNames = { "4", "6", "9", "11" };
	List longMonths;
	List shortMonths;
	String pendingYear;
	String pendingDay;
	String pendingMonth;
	/**
	 * Broadcast after a record is deleted or inserted, so receivers registered for this action can
	 * refresh.
	 */
	private String flushUIAction = "com.qualelio.meizhi.receiver.flushUI";
	String sex = "女";
	private Topic babyManager;
	private String babyManagerName=null;
	private String eyeshieldTime;

	/**
	 * True only when onCreate found the record named by the "name" extra; save deletes the old
	 * record only while this is set.
	 */
	private boolean managerExists=false;

	/**
	 * Link and description of the edited record, forwarded as extras to the lock screen; save does
	 * not write them into the new Topic.
	 */
	private String managerLunch;
	private String managerPackName;

	/**
	 * Only minDay and maxDay are read here, by decreaseDay and increaseDay, so the day range is 1
	 * to 31 whatever the month.
	 */
	static int minYear = 1990;

	static int maxYear = 2050;
	static int minMonth = 1;

	static int maxMonth = 12;
	static int minDay = 1;

	static int maxDay = 31;

	/**
	 * Lowers the day by one and shows it on the button; from 2 it goes to 1, and further calls
	 * leave it at 1.
	 */
	static void decreaseDay(AddBaby baby, Button dayButton) {
		if (baby.day > minDay) {
			baby.day--;
			dayButton.setText(baby.day + "");
		}
	}

	/**
	 * Raises the day by one up to maxDay without looking at the month; at 31 the call does
	 * nothing.
	 */
	static void increaseDay(AddBaby baby, Button dayButton) {
		if (baby.day < maxDay) {
			baby.day++;
			dayButton.setText(baby.day + "");
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only result code 10 is handled, and the request code is not checked. Each handled result
		// replaces both lists outright with the "meizhi" and "app" extras.
		if (resultCode == 10) {
			LogUtil.logError("AddBaby", "resultCode====================" + resultCode);
			meiZhiIds = data.getIntegerArrayListExtra("meizhi");

			appPackNames = data.getStringArrayListExtra("app");

			for (int i = 0; i < meiZhiIds.size(); i++) {
				LogUtil.logError("meiZhiList", meiZhiIds.get(i) + "");
			}
			for (int i = 0; i < appPackNames.size(); i++) {
				LogUtil.logError("appPackName", appPackNames.get(i) + "");
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		int viewID = v.getId();

		switch (viewID) {
		// The year, month and day buttons start from this activity's fields, so reopening the
		// dialog shows the last values held there.
		case R.id.tv_baby_birthday:// 被点击了

			Builder dialog = new AlertDialog.Builder(this);
			final AlertDialog dia = dialog.create();

			// Shown before its window content is replaced, because AlertDialog installs its own
			// layout when it is first shown and would cover a layout set earlier.
			dia.show();
			Window window = dia.getWindow();

			window.setContentView(R.layout.baby_birthday_dialog);

			final Button yearBt = (Button) window
					.findViewById(R.id.bt_birthday_year);
			final Button monthBt = (Button) window
					.findViewById(R.id.bt_birthday_month);
			final Button dayBt = (Button) window
					.findViewById(R.id.bt_birthday_day);
			Button confirmBt = (Button) window
					.findViewById(R.id.bt_birthday_ok);

			yearBt.setText(year + "");
			monthBt.setText(month + "");
			dayBt.setText(day + "");

			// Each listener gets this activity plus the buttons it needs: the day key listener
			// also gets the month button, and the focus listener on the month button also gets the
			// day button.
			dia.setOnKeyListener(new BirthdayDialogKeyListener(this,
					yearBt, monthBt, dayBt));
			yearBt.setOnKeyListener(new YearKeyListener(this, yearBt));
			monthBt.setOnKeyListener(new MonthKeyListener(this, monthBt));
			dayBt.setOnKeyListener(new DayKeyListener(this, monthBt, dayBt));

			monthBt.setOnFocusChangeListener(new DayFocusListener(
					this, monthBt, dayBt));

			confirmBt.setOnClickListener(new BirthdayConfirmListener(this,
					yearBt, monthBt, dayBt, dia));

			break;

		case R.id.tv_eyeshield_time:
			Builder eyeDialog = new AlertDialog.Builder(this);
			final AlertDialog eyeDia = eyeDialog.create();
			eyeDia.show();

			Window eyeWindow = eyeDia.getWindow();
			eyeWindow.setContentView(R.layout.eyeshield_time_dialog);
			final Button shiwuBt = (Button) eyeWindow
					.findViewById(R.id.bt_shiwu);
			final Button sanshiBt = (Button) eyeWindow
					.findViewById(R.id.bt_sanshi);
			final Button sishiwuBt = (Button) eyeWindow
					.findViewById(R.id.bt_sishiwu);
			Button liushiBt = (Button) eyeWindow.findViewById(R.id.bt_liushi);

			// The current duration text picks which of the four buttons starts focused; text
			// matching none of them leaves the dialog's default focus.
			eyeshieldTime = eyeshieldText.getText().toString().trim();
			if ("15分钟".equals(eyeshieldTime)) {
				shiwuBt.requestFocus();
			} else if ("30分钟".equals(eyeshieldTime)) {
				sanshiBt.requestFocus();
			} else if ("45分钟".equals(eyeshieldTime)) {
				sishiwuBt.requestFocus();
			} else if ("60分钟".equals(eyeshieldTime)) {
				liushiBt.requestFocus();
			}

			shiwuBt.setOnClickListener(new FifteenMinutesClickListener(this,
					eyeDia));
			sanshiBt.setOnClickListener(new ThirtyMinutesClickListener(this,
					eyeDia));
			sishiwuBt.setOnClickListener(new FortyFiveMinutesClickListener(this,
					eyeDia));
			liushiBt.setOnClickListener(new SixtyMinutesClickListener(this,
					eyeDia));
			break;

		case R.id.bt_babylock:// 点击加锁按钮
			// Opens the lock screen with request code 100, passing the earlier selection and the
			// edit-mode link and description, each only when non-empty.
			Intent intent = new Intent(this, AddLockAppAndVideo.class);

			if(meiZhiIds!=null && meiZhiIds.size()>0){
				intent.putIntegerArrayListExtra("meizhilist", meiZhiIds);
			}
			if(appPackNames!=null && appPackNames.size()>0){
				intent.putStringArrayListExtra("apppackname", appPackNames);
			}

			if(managerLunch!=null && !"".equals(managerLunch)){
				LogUtil.logError("AddBaby", "babyManagerLunch====="+managerLunch);
				intent.putExtra("babyManagerLunch", managerLunch);
			}

			if(managerPackName !=null && !"".equals(managerPackName)){
				LogUtil.logError("AddBaby", "babyManagerPackName====="+managerPackName);
				intent.putExtra("babyManagerPackName", managerPackName);
			}
			this.startActivityForResult(intent, 100);
			break;

		case R.id.bt_babysave:// 点击保存按钮


			String nameString = nameEdit.getText().toString().trim();
			// A nickname that is empty after trimming goes to the final toast branch.
			if (!"".equals(nameString) && (nameString != null)) {
				Topic topic = new Topic();
				topic.setSubtitle(sex);// 性别
				topic.setTitle(nameString);// 昵称
				topic.setImageUrl(birthdayText.getText().toString().trim());// 生日
				topic.setBannerUrl(eyeshieldText.getText().toString().trim());// 时长
				LogUtil.logError("bt_babysave的名字为：------", nameString);// 昵称


				// When both lists are still null, meaning no result code 10 has arrived, the hint
				// dialog opens and break leaves the switch before any database step. Lists that
				// came back empty pass this check and are saved without them.
				if (meiZhiIds == null && appPackNames == null) {

					Builder addBabyDialog = new AlertDialog.Builder(this);
					final AlertDialog babyDia = addBabyDialog.create();
					babyDia.show();

					Window babyWindow = babyDia.getWindow();
					babyWindow.setContentView(R.layout.baby_notaddapps);

					final Button sureAdd = (Button) babyWindow
							.findViewById(R.id.bt_ok);
					sureAdd.setOnClickListener(new AddBabyDismissListener(
							this, babyDia));

					break;
				}


				if (meiZhiIds != null && meiZhiIds.size() > 0) {
					topic.setAppList(meiZhiIds);
				}
				if (appPackNames != null && appPackNames.size() > 0) {
					topic.setItems(appPackNames);
				}


				dbHelper = BabyDbHelper
						.getInstance(AddBaby.this);

				// In edit mode the old record is deleted before the duplicate-name check, so
				// keeping the same nickname does not count as a clash. A nickname that another
				// baby uses keeps the old record, and the check below refuses it. babyManager is
				// cleared after a successful delete so a second save does not delete again.
				if(managerExists && babyManager != null && (babyManager.getTitle().equals(topic.getTitle())
						|| !dbHelper.existsByName(topic.getTitle()))){
					int deleted = BabyDbHelper.getInstance(this).deleteByBid(babyManager.getId());
					// Only a delete of exactly one row counts; any other count keeps babyManager,
					// so a later save tries the delete again.
					if(deleted==1){
						sendBroadcast(new Intent(flushUIAction));
						babyManager=null;
					}
				}


				// A clash shows a toast and writes nothing, leaving the form open for another
				// nickname.
				if (dbHelper.existsByName(topic.getTitle())) {
					Toast.makeText(this, "宝宝昵称已存在,请重新填写昵称", Toast.LENGTH_SHORT).show();



				} else {
					// The new id is one more than the largest stored id, so it never repeats a
					// stored id after a delete.
					int newId = 1;
					// Stored ids 1, 4 and 2 give 5; an empty table gives 1, and ids below 1 never
					// lower that starting value.
					for (Topic stored : dbHelper.getAll()) {
						newId = Math.max(newId, stored.getId() + 1);
					}
					topic.setId(newId);
					LogUtil.logError("插入的宝宝的性别", topic.getSubtitle() + "==============================");
					// Only a successful insert broadcasts the refresh and opens the success
					// dialog; a failed one shows a toast.
					boolean insert = dbHelper.insert(topic);
					if (insert) {
						sendBroadcast(new Intent(flushUIAction));

						// The success dialog is built the same show-then-set way and names the new
						// baby. Its three buttons enter that baby's launcher with the new Topic,
						// close, or start another addition, and each listener gets this activity
						// and the dialog.
						Builder addSuccess = new AlertDialog.Builder(this);
						final AlertDialog addSuccessDia = addSuccess.create();
						addSuccessDia.show();

						Window succWindow = addSuccessDia.getWindow();
						succWindow.setContentView(R.layout.baby_add_success);

						TextView textView = (TextView) succWindow
								.findViewById(R.id.tv_success_addname);

						Button enterBabybt = (Button) succWindow
								.findViewById(R.id.bt_into_babyluncher);

						Button backBaby = (Button) succWindow
								.findViewById(R.id.bt_back_activity);

						final Button goOnAdd = (Button) succWindow
								.findViewById(R.id.bt_goon_add);

						textView.setText("已经成功定制" + topic.getTitle() + "桌面");
						enterBabybt.setText("进入" + topic.getTitle() + "桌面");

						enterBabybt.setOnClickListener(new BabyLaunchClickListener(
								this, topic, addSuccessDia));
						backBaby.setOnClickListener(new CloseBabyClickListener(
								this, addSuccessDia));
						goOnAdd.setOnClickListener(new AddBabyClickListener(
								this, addSuccessDia));

					} else {
						Toast.makeText(this, "添加宝宝失败,请重新添加....",
								Toast.LENGTH_SHORT).show();
					}
				}

			} else {
				Toast.makeText(AddBaby.this.getApplicationContext(),
						"请填写宝宝的昵称", Toast.LENGTH_SHORT).show();
				LogUtil.logError("bt_babysave", "toast");
			}

			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_baby_account);

		longMonths = Arrays.asList(longMonthNames);
		shortMonths = Arrays.asList(shortMonthNames);
		//如果管理按钮被点击进来｜有名字
		Intent intent = getIntent();


		// A non-null "name" extra selects edit mode for the stored baby of that name.
		babyManagerName = intent.getStringExtra("name");// 管理按钮进来

		backgroundImage = (ImageView) findViewById(R.id.iv_add_baby_bg);

		// Decodes at half width and half height, so a 1280×720 image becomes 640×360 with a
		// quarter of the pixels. The bitmap is kept in a field so onDestroy can recycle it.
		InputStream is = getResources().openRawResource(R.drawable.mybuy_bg);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = false;
		options.inSampleSize = 2;// 宽高缩为原来的一半
		backgroundBitmap = BitmapFactory.decodeStream(is, null, options);
		try {
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		backgroundImage.setImageBitmap(backgroundBitmap);


		birthdayText = (TextView) findViewById(R.id.tv_baby_birthday);
		eyeshieldText = (TextView) findViewById(R.id.tv_eyeshield_time);
		nameEdit = (EditText) findViewById(R.id.et_baby_name);
		sexGroup = (RadioGroup) findViewById(R.id.rg_sex);

		girlRadio = (RadioButton) findViewById(R.id.rb_girl);
		boyRadio = (RadioButton) findViewById(R.id.rb_boy);

		lockButton = (Button) findViewById(R.id.bt_babylock);
		sexImage = (ImageView) findViewById(R.id.iv_girlOrboy);
		saveButton = (Button) findViewById(R.id.bt_babysave);

		sexLayout = (LinearLayout) findViewById(R.id.ll_baby_sex);
		birthdayLayout = (LinearLayout) findViewById(R.id.ll_baby_birthday);
		eyeshieldLayout = (LinearLayout) findViewById(R.id.ll_eyeshield_time);
		nameLayout = (LinearLayout) findViewById(R.id.ll_baby_name);

		birthdayText.setOnFocusChangeListener(this);
		eyeshieldText.setOnFocusChangeListener(this);
		eyeshieldText.setText("30分钟");
		nameEdit.setOnFocusChangeListener(this);
		girlRadio.setOnFocusChangeListener(this);
		boyRadio.setOnFocusChangeListener(this);

		birthdayText.setOnClickListener(this);
		eyeshieldText.setOnClickListener(this);

		lockButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		// Today's date seeds the picker in both modes; in edit mode the shown birthday text comes
		// from the record while these fields still hold today.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;

		day = calendar.get(Calendar.DAY_OF_MONTH);




		// Edit mode fills the form from the stored record. Only "女" selects girl; any other stored
		// value selects boy. The link and description hold the chosen content ids and package names,
		// which are later forwarded to the lock screen.
		if (babyManagerName != null) {
			// If no record has that name, babyManager stays null and managerExists stays false, so
			// the form keeps its layout text and a save acts as a new addition.
			babyManager = BabyDbHelper.getInstance(this).getByName(babyManagerName);
			LogUtil.logError("babyManagerName不为null", "babyManagerName不为null====="+babyManagerName);

			if (babyManager != null) {
				LogUtil.logError("babyManager不为null", "babyManager不为null");
				String sexString = babyManager.getSubtitle();
				String shield = babyManager.getBannerUrl();
				String birthday = babyManager.getImageUrl();
				managerLunch = babyManager.getLink();
				managerPackName = babyManager.getDescription();

				if (sexString.equals("女")) {
					girlRadio.setChecked(true);
					sexImage.setImageResource(R.drawable.girl_head);
					boyRadio.setChecked(false);
					sex = "女";
				} else {
					boyRadio.setChecked(true);
					sexImage.setImageResource(R.drawable.boy_head);
					girlRadio.setChecked(false);
					sex = "男";
				}
				nameEdit.setText(babyManagerName);
				birthdayText.setText(birthday);
				eyeshieldText.setText(shield);

				managerExists=true;
			}
		} else {
			// New mode proposes a nickname one past the record count, so with 2 stored babies it
			// becomes "宝宝3".
			birthdayText.setText(year + "年 " + month + "月 " + day + "日 ");

			int count = BabyDbHelper.getInstance(AddBaby.this)
					.getCount();

			LogUtil.logError("baby的count", count + "");
			nameEdit.setText("宝宝" + (count + 1));

		}



		// Registered after the edit-mode setChecked calls, so those initial checks do not reach
		// this listener.
		sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));

	}



	@Override
	protected void onDestroy() {

		this.finish();
		// Recycled only if present and not yet recycled, before super.onDestroy runs.
		if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
			backgroundBitmap.recycle();
			System.gc();
		}

		super.onDestroy();
	}

	// 当有View获得或者失去焦点的时候。
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		// The row of the focused view switches to the selected background. Both radio buttons
		// share the sex row, and other ids are ignored.
		if (hasFocus) {
			int vid = v.getId();

			switch (vid) {
			case R.id.rb_girl:
				LogUtil.logError("rb_girl", "获取到了焦点");
				sexLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_title_bg_sel));
				break;
			case R.id.rb_boy:
				LogUtil.logError("rb_girl", "获取到了焦点");
				sexLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_title_bg_sel));

				break;
			case R.id.et_baby_name:
				LogUtil.logError("et_baby_name", "获取到了焦点");
				nameLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_title_bg_sel));

				break;

			case R.id.tv_baby_birthday:
				LogUtil.logError("tv_baby_birthday", "获取到了焦点");
				birthdayLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_title_bg_sel));
				break;
			case R.id.tv_eyeshield_time:
				LogUtil.logError("tv_eyeshield_time", "获取到了焦点");
				eyeshieldLayout.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.baby_title_bg_sel));

				break;

			}

		} else {
			int vid = v.getId();
			switch (vid) {
			case R.id.rb_girl:
				// The shared sex row is restored only when neither radio button holds focus.
				if (!boyRadio.hasFocus() && !girlRadio.hasFocus()) {
					LogUtil.logError("rb_boy   rb_girl  girl", "失去焦点");

					sexLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baby_title_bg));
				}
				break;

			case R.id.rb_boy:
				if (!boyRadio.hasFocus() && !girlRadio.hasFocus()) {
					LogUtil.logError("rb_boy   rb_girl  boy", "失去焦点");

					sexLayout.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.baby_title_bg));
				}
				break;
			case R.id.et_baby_name:
				LogUtil.logError("et_baby_name", "失去焦点");
				nameLayout.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.baby_title_bg));
				break;
			case R.id.tv_baby_birthday:
				LogUtil.logError("tv_baby_birthday", "失去焦点");
				birthdayLayout.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.baby_title_bg));

				break;
			case R.id.tv_eyeshield_time:
				LogUtil.logError("tv_eyeshield_time", "失去焦点");
				eyeshieldLayout.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.baby_title_bg));
				break;

			}

		}

	}

}
