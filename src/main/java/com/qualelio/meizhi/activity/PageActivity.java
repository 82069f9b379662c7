/*
 * Reads an illustrated book page by page on a key-driven screen. onCreate restores the saved page
 * and language from preferences keyed by book id and starts PageContentLoadTask for the book.
 * openPage shows the page the buffer already holds, or waits for a buffer still in progress, or
 * starts a fresh PageLoadTask. After a buffered page is shown, preloadNextPage buffers the
 * following page with PageBufferTask. Two PageFragments take turns being displayed.
 * Package-visible flags such as isLoading, isBuffering, pageLoaded and cachedPageIndex, together
 * with the static helpers, let the tasks, handlers and listeners coordinate with openPage. onPause
 * saves the page and language, and onDestroy stops playback and cancels running tasks.
 */
package com.qualelio.meizhi.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.model.DetailInfo;
import com.qualelio.meizhi.model.ResourceInfo;
import com.qualelio.meizhi.util.LogUtil;

public class PageActivity extends FragmentActivity {
	
	/**
	 * openPage reads getFiles().get(pageIndex) from this, so it must be set before a buffered page
	 * is shown.
	 */
	DetailInfo bookContent;
	
	private FragmentManager fragmentManager;
	
	/**
	 * showPageContent swaps this field with previousFragment, so each page goes into the fragment
	 * that is not on screen.
	 */
	PageFragment currentFragment;
	
	PageFragment previousFragment;
	
	private PageLoadTask currentPageTask;
	
	private PageBufferTask nextPageTask;
	
	private PageContentLoadTask bookInfoTask;
	
	private AudioManager audioManager;
	
	private int maxVolume;
	
	/**
	 * Picture bitmaps of the buffered page; showPageContent passes them with pageBitmap into the
	 * fragment arguments.
	 */
	Bitmap[] pageImages = new Bitmap[2];
	
	Bitmap pageBitmap;
	
	private int bookType;
	
	String bookTitle;
	
	String bookIcon;
	
	int bookId;
	
	AppInfo pageInfo;
	
	View menuLayout;
	
	View sleepFrame;
	
	private View waitingFrame;
	
	private TextView toastText;
	
	private Toast toast;
	
	ImageView sleepButton;
	
	ImageView handButton;
	
	ImageView autoButton;
	
	ImageView languageSnButton;
	
	ImageView languageEnButton;
	
	private TextView pageIndexText;
	
	private ImageView loadingView;
	
	private SharedPreferences historyPrefs;
	
	private RotateAnimation loadingAnim;
	
	Dialog replayDialog;
	
	Dialog tipDialog;
	
	Dialog exitDialog;
	
	/**
	 * Zero-based index of the page being shown or requested.
	 */
	int pageIndex;
	
	int pageCount;
	
	int savedPage;
	
	/**
	 * Index of the page the buffer task holds or is fetching; it counts as ready only while
	 * pageLoaded is true.
	 */
	int cachedPageIndex;
	
	/**
	 * While true, goNextPage and the left key show the spinner instead of turning the page;
	 * resetShowingCached clears it.
	 */
	boolean isLoading = false;
	
	boolean isBuffering = false;
	
	boolean pageLoaded;
	
	boolean isSleeping = false;
	
	boolean autoPageTurn = true;
	
	boolean showingCached = false;
	
	boolean loadingAnimating = false;
	
	/**
	 * Set at the end of onCreate and cleared through clearStarted; while true, openPage does not
	 * show the spinner for a fresh load.
	 */
	boolean isStarted;
	
	boolean replayPending;
	
	int language = 0;
		
	/**
	 * 'r' and 'l' choose the slide animations; any other value, such as the initial zero char,
	 * replaces the fragment without a custom animation.
	 */
	private char flipDirection;
	
	/**
	 * MENU_HIDE, MENU_ANIMATION and PLAYER_EVENTS all equal 0, which works only because each goes
	 * to a different handler.
	 */
	static final int MENU_HIDE = 0;
	
	private static final int MENU_ANIMATION = 0;
	
	private static final int PLAYER_EVENTS = 0;
	
	static final int AUTO_HIDE_DELAY = 4000;//自动隐藏菜单的时间/ms
	
	private static final int AUTO_DISMISS_DELAY = 4000;
	
	/**
	 * Volume step per up or down key press.
	 */
	private static final int MINOR_STEP = 1;
	
	private static final int LANGUAGE_CHINESE = 0;
	
	private static final int LANGUAGE_ENGLISH = 1;


	Handler flipHandler = new PageHandler(this);

	private View.OnClickListener controlClickListener = new PageActivityClickListener(this);
	
	/**
	 * Clears both flags, so goNextPage and the left key can turn pages again.
	 */
	static void resetShowingCached(PageActivity activity){
		activity.showingCached = false;
		activity.isLoading = false;
	}
	
	static void markPageLoaded(PageActivity activity){
		activity.pageLoaded = true;
	}
	
	static void clearStarted(PageActivity activity){
		activity.isStarted = false;
	}
	
	/**
	 * 切换睡眠模式，睡眠时禁用手动和自动翻页按钮
	 * 
	 * @param activity
	 * @return 是否处于睡眠模式
	 */
	static boolean toggleSleep(PageActivity activity){
		activity.isSleeping = !activity.isSleeping;
		if(activity.isSleeping){
			activity.sleepButton.setImageResource(R.drawable.bt_unsleep_bg);
			activity.handButton.setImageResource(R.drawable.bt_hand_disable);
			activity.autoButton.setImageResource(R.drawable.bt_auto_disable);
			activity.handButton.setFocusable(false);
			activity.autoButton.setFocusable(false);
			activity.sleepFrame.setVisibility(View.VISIBLE);
			// If the end of a page was reached before sleep mode came on, the book advances at
			// once.
			if(activity.replayPending){
				activity.goNextPage();
			}
		}else{
			activity.sleepButton.setImageResource(R.drawable.bt_sleep_bg);
			activity.handButton.setImageResource(R.drawable.bt_page_hand_unselected);
			activity.autoButton.setImageResource(R.drawable.bt_page_auto_selected);
			activity.handButton.setFocusable(true);
			activity.autoButton.setFocusable(true);
			activity.sleepFrame.setVisibility(View.GONE);
		}
		// Set in both branches, so either toggle turns automatic paging back on.
		activity.autoPageTurn = true;
		return activity.isSleeping;
	}
	
	static void jumpToPage(PageActivity activity, int index){
		activity.openPage(index);
	}
	
	/**
	 * 保存当前书本的阅读记录
	 * 
	 * @param activity
	 */
	static void saveReadingRecord(PageActivity activity){
		// Builds a fresh type-3 record each time. The first-open-time field holds the one-based
		// page, so pageIndex 4 is stored as "5".
		activity.pageInfo = new AppInfo();
		activity.pageInfo.setId(activity.bookId);
		activity.pageInfo.setType(3);
		activity.pageInfo.setPic(activity.bookIcon);
		activity.pageInfo.setName(activity.bookTitle);
		activity.pageInfo.setFirstOpenTime((activity.pageIndex+1)+"");
		LogUtil.logError("插入的页数",(activity.pageIndex+1)+"");
		ImgDbHelper database = ImgDbHelper.getInstance(activity);
		// Updating when a row with this type and id exists keeps the store at one record per book.
		if(database.existsByTypeAndId(String.valueOf(activity.pageInfo.getType()), activity.bookId)){
			database.update(activity.bookId+"", activity.pageInfo);
		}else{
			database.insert(activity.pageInfo);
		}
	}
	
	static void setReplayPending(PageActivity activity){
		activity.replayPending = true;
	}
	
	/**
	 * Takes one of three paths. For example, with pageIndex 3, cachedPageIndex 3 and pageLoaded
	 * true, it shows the buffer and preloads page 4. If pageLoaded is false but isBuffering is
	 * true, it marks showingCached and waits for that buffer. Otherwise it cancels any current
	 * load and downloads page 3 itself.
	 */
	private void openPage(int pageIndex){
		this.pageIndex = pageIndex;
		replayPending = false;
		// Voice from the old page stops before the switch, whichever path follows.
		VoicePlayer.getInstance().stopPlayback();
		if(pageLoaded && this.pageIndex == cachedPageIndex){
			showPageContent(pageIndex, pageImages, pageBitmap, bookContent.getFiles().get(pageIndex));
			preloadNextPage();
		}else{
			if(!isStarted){
				showLoading();
				isLoading = true;
			}
			if(this.pageIndex == cachedPageIndex && isBuffering){
				Log.i("test", "接着缓冲的");
				showingCached = true;
				showLoading();
			}else{
				if(currentPageTask != null){
					currentPageTask.cancel(true);
				}
				Log.i("test", "开启下载");
				currentPageTask = new PageLoadTask(this);
				currentPageTask.execute(pageIndex);
			}
		}			
	}
	
	/**
	 * temp holds the fragment on screen. The other fragment is filled with this page's arguments
	 * and shown, then temp becomes previousFragment. previousFragment must be non-null on entry,
	 * and its existing Bundle is reused when present.
	 */
	final void showPageContent(int currentPage, Bitmap[] bmps, Bitmap text, ResourceInfo info){
		PageFragment temp = currentFragment;
		currentFragment = previousFragment;
		Bundle bundle = currentFragment.getArguments();
		if(bundle == null){
			bundle = new Bundle();
			currentFragment.setArguments(bundle);
		}
		bundle.putParcelableArray("imgs", bmps);
		bundle.putParcelable("text", text);
		bundle.putStringArray("url_voices", info.voices);
		bundle.putStringArray("url_texts", info.texts);
		bundle.putInt("language", language);
		bundle.putInt("book_id", bookId);
		try{
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			if(flipDirection == 'r'){
				transaction.setCustomAnimations(R.anim.book_push_right_in, R.anim.book_push_left_out);
			}else if(flipDirection == 'l'){
				transaction.setCustomAnimations(R.anim.book_push_left_in, R.anim.book_push_right_out);	
			}
			transaction.replace(R.id.fragment_content, currentFragment);
			transaction.addToBackStack(null);
			// Allowing state loss keeps a commit made after the state is saved from throwing; any
			// other exception is only logged.
			transaction.commitAllowingStateLoss();
		}catch(Exception e){
			e.printStackTrace();
		}
		previousFragment = temp;
		// For example, currentPage 0 in a 12-page book shows "1/12页".
		pageIndexText.setText((currentPage+1)+"/"+pageCount+"页");
	}
	
	final void goNextPage(){
		// With pageCount 12, index 11 is the last page, so the replay dialog appears; the dialog
		// is built once and reused.
		if(pageIndex >= pageCount - 1){
			if(replayDialog == null){
				replayDialog = new Dialog(PageActivity.this,R.style.myDialog);
				replayDialog.setContentView(R.layout.dialog_replay);
				ImageView replayButton = (ImageView)replayDialog.findViewById(R.id.bt_replay);
				ImageView quitButton = (ImageView)replayDialog.findViewById(R.id.bt_quit);
				replayButton.setOnClickListener(controlClickListener);
				quitButton.setOnClickListener(controlClickListener);
				replayButton.requestFocus();
			}
			replayDialog.show();
		}else{
			Log.i("test","isLoading:"+isLoading);
			if(isLoading){
				showLoading();
			}else{
				flipDirection = 'r';
				pageIndex++;
				openPage(pageIndex);
			}
		}
	}
	
	final void loadNextPage(){
		// Reset before buffering, so openPage will not treat cachedPageIndex as ready until
		// markPageLoaded runs again; cachedPageIndex names the page being buffered from now on.
		pageLoaded = false;  
		cachedPageIndex = pageIndex+1;
		// Cancelling the earlier buffer keeps only one PageBufferTask alive, the one for the new
		// cachedPageIndex.
		if(nextPageTask != null){
			nextPageTask.cancel(true);
		}
		nextPageTask = new PageBufferTask(this);
		nextPageTask.execute(pageIndex+1);
	}
	
	Handler menuHideHandler = new PageMenuHideHandler(this);


	private Handler playerEventHandler = new PageTimerHandler(this);
				
	boolean menuVisible = true;
	
	int menuSlideStep = 20;
	
	Handler menuAnimHandler = new PageSlideHandler(this);
	
	
	int menuBottomMargin;
	
	int menuHeight;
	
	
	/**
	 * Flips menuVisible and records the current bottom margin and height for PageSlideHandler. It
	 * drops any queued slide message before sending a new one, and when the menu opens it
	 * schedules an auto-hide after AUTO_HIDE_DELAY ms. Returns the new visibility.
	 */
	final boolean toggleMenu(){
		menuVisible = !menuVisible;		
		menuBottomMargin = ((RelativeLayout.LayoutParams)menuLayout.getLayoutParams()).bottomMargin;		
		menuAnimHandler.removeMessages(MENU_ANIMATION);
		menuAnimHandler.sendEmptyMessage(MENU_ANIMATION);
		menuHeight = menuLayout.getHeight();
		if(menuVisible){
			menuHideHandler.removeMessages(MENU_HIDE);
			menuHideHandler.sendEmptyMessageDelayed(MENU_HIDE, AUTO_HIDE_DELAY);
		}
		sleepButton.requestFocus();
		return menuVisible;
	}
			
	
	/**
	 * Only tasks that are running and not yet cancelled are touched. The two page tasks also
	 * recycle their bitmaps, while the book info task is only cancelled.
	 */
	final void cancelTasks(){
		LogUtil.logError("cancelledAsyncTask"," 销毁了");
		
		if(nextPageTask != null && !nextPageTask.isCancelled()&&nextPageTask.getStatus()== AsyncTask.Status.RUNNING){
			LogUtil.logError("cancelledAsyncTask"," 线程还存在11111111111");
			nextPageTask.cancel(true);
			nextPageTask.recycleBitmaps();
		}
		if(currentPageTask != null && !currentPageTask.isCancelled()&&currentPageTask.getStatus()==AsyncTask.Status.RUNNING){
			LogUtil.logError("cancelledAsyncTask"," 线程还存在22222222222");
			currentPageTask.cancel(true);
			currentPageTask.recycleBitmaps();
		}
		
		
		if(bookInfoTask != null && !bookInfoTask.isCancelled()&&bookInfoTask.getStatus() == AsyncTask.Status.RUNNING){
			LogUtil.logError("cancelledAsyncTask"," 线程还存在3333333333333");
			bookInfoTask.cancel(true);
		}
	}
		
	public final void showLoading(){
		// Built once: a 1-second linear spin around the view's centre, repeating without end.
		if(loadingAnim == null){
			loadingAnim = new RotateAnimation(0, 360,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			loadingAnim.setDuration(1000);
			loadingAnim.setRepeatCount(Animation.INFINITE);
			loadingAnim.setInterpolator(new LinearInterpolator());
			loadingAnim.setAnimationListener(new PageAnimationListener(this));
			
		}
		waitingFrame.setVisibility(View.VISIBLE);
		// While loadingAnimating is set, the waiting frame still appears and the spinner that is
		// already turning is not restarted.
		if(!loadingAnimating){
			loadingView.startAnimation(loadingAnim);
		}
	}
	
	public final void showToast(String text){
		// One custom toast is inflated once and reused, and each call only replaces its text.
		if(toast == null){
			View layout = LayoutInflater.from(this).inflate(R.layout.layout_toast, null);
			toastText = (TextView)layout.findViewById(R.id.text_toast);
			toast = new Toast(this);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(layout);
		}
		toastText.setText(text);
		toast.show();
	}
	
	public final void hideLoading(){
		// The null check covers a hide before any showLoading call has created the animation.
		if(loadingAnim != null){
			loadingAnim.cancel();
		}
		waitingFrame.setVisibility(View.GONE);
	}
	
	public final void preloadNextPage(){
		// With pageCount 12 and pageIndex 11, 12 < 12 fails, so nothing past the last page is
		// buffered.
		if(pageIndex + 1 < pageCount){
			loadNextPage();
		}
	}


	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page);
		pageIndexText = (TextView)findViewById(R.id.txt_page_index);
		menuLayout  = findViewById(R.id.layout_menu);
		sleepFrame = findViewById(R.id.frame_sleep);
		waitingFrame = findViewById(R.id.frame_waiting);
		sleepButton = (ImageView)findViewById(R.id.bt_sleep);
		handButton = (ImageView)findViewById(R.id.bt_page_hand);
		autoButton = (ImageView)findViewById(R.id.bt_page_auto);
		languageSnButton = (ImageView)findViewById(R.id.bt_language_sn);
		languageEnButton = (ImageView)findViewById(R.id.bt_language_en);
		loadingView = (ImageView)findViewById(R.id.img_loading);
		
		sleepButton.setOnClickListener(controlClickListener);
		handButton.setOnClickListener(controlClickListener);
		autoButton.setOnClickListener(controlClickListener);
		languageSnButton.setOnClickListener(controlClickListener);
		languageEnButton.setOnClickListener(controlClickListener);
		
		fragmentManager = getSupportFragmentManager();		


		// Playback events from the shared VoicePlayer arrive on this activity's PageTimerHandler.
		VoicePlayer.getInstance().setHandler(playerEventHandler);

		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		historyPrefs = getSharedPreferences("preferences_book_history", MODE_PRIVATE);
		
		bookId = getIntent().getIntExtra("book_id", 0);
		bookType = getIntent().getIntExtra("book_type",0);
		bookIcon = getIntent().getStringExtra("book_icon");
		bookTitle = getIntent().getStringExtra("book_title");
		// Keys carry the book id, for example "history_42"; a book never opened starts at page 0
		// in Chinese.
		savedPage = historyPrefs.getInt("history_"+bookId, 0);
		language = historyPrefs.getInt("language_"+bookId, LANGUAGE_CHINESE);
		
		// Only English changes the button images; for Chinese, the layout's own images stay.
		if(language == LANGUAGE_ENGLISH){
			languageSnButton.setImageResource(R.drawable.bt_language_sn_unselected);
			languageEnButton.setImageResource(R.drawable.bt_language_en_selected);
		}
		
		// 0 means the extra was missing, and then no content is requested.
		if(bookId != 0){
			bookInfoTask = new PageContentLoadTask(this);
			bookInfoTask.execute(bookId);
		}
		if(tipDialog == null){
			tipDialog = new Dialog(this,R.style.myDialog);
			tipDialog.setContentView(R.layout.dialog_tip);
		}
		ImageView tipView = (ImageView)tipDialog.findViewById(R.id.img_tip);
		tipView.setImageResource(R.drawable.tip_help);
		tipDialog.show();
		// The tip cannot be dismissed with back; the PageDismissRunnable posted below runs after
		// AUTO_DISMISS_DELAY ms.
		tipDialog.setCancelable(false);
		isStarted = true;
		new Handler().postDelayed(new PageDismissRunnable(this), AUTO_DISMISS_DELAY);
		// menuVisible starts true, so the menu is scheduled to hide after 4000 ms unless a key
		// resets the timer.
		menuHideHandler.sendEmptyMessageDelayed(MENU_HIDE, AUTO_HIDE_DELAY);
	}
	
	@Override
	protected void onDestroy(){
		// Pending player messages are removed before playback stops, then running tasks are
		// cancelled.
		playerEventHandler.removeMessages(PLAYER_EVENTS);
		VoicePlayer.getInstance().stopPlayback();
		cancelTasks();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Any key press restarts the 4-second auto-hide countdown.
		menuHideHandler.removeMessages(MENU_HIDE);
		menuHideHandler.sendEmptyMessageDelayed(MENU_HIDE, AUTO_HIDE_DELAY);
		LogUtil.logError("keyCode",keyCode+"");
		switch(keyCode){
		case KeyEvent.KEYCODE_ENTER:
			toggleMenu();
			break;
		case KeyEvent.KEYCODE_BACK:
			// Back first closes an open menu; only with the menu hidden does it ask to exit.
			// Returning true keeps super from finishing the activity.
			if(menuVisible){
				toggleMenu();
			}else{
				VoicePlayer.getInstance().stopPlayback();
				if(exitDialog == null){
					exitDialog = new Dialog(PageActivity.this,R.style.myDialog);
					exitDialog.setContentView(R.layout.dialog_confirm);
					ImageView quitButton = (ImageView)exitDialog.findViewById(R.id.bt_quit);
					ImageView cancelButton = (ImageView)exitDialog.findViewById(R.id.bt_cancel);
					quitButton.setOnClickListener(controlClickListener);
					cancelButton.setOnClickListener(controlClickListener);
					cancelButton.requestFocus();
				}
				exitDialog.show();
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// Pages turn only while the menu is hidden, but voice stops on every right press.
			if(!menuVisible){
				goNextPage();
			}
			VoicePlayer.getInstance().stopPlayback();
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if(!menuVisible){
				if(pageIndex == 0){
					showToast("已经是第一页");
				}else{
					if(isLoading){
						showLoading();
						Log.i("test", "你点得太快了");
					}else{
						flipDirection = 'l';
						pageIndex--;
						openPage(pageIndex);
					}				
				}
			}
			VoicePlayer.getInstance().stopPlayback();
			break;
		case KeyEvent.KEYCODE_DPAD_UP:
			// The new volume is clamped to the stream range, for example a max of 15 at level 15
			// stays at 15.
			int temp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + MINOR_STEP;
			if(temp > maxVolume) temp = maxVolume;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			temp = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - MINOR_STEP;
			if(temp < 0) temp = 0;
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, temp, AudioManager.FLAG_SHOW_UI);
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
			toggleMenu();
			break;	
		}		
		// Every key except back also goes on to the default handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause(){
		StatService.onPause(this);
		// Stores the zero-based pageIndex and the language that onCreate reads back into savedPage
		// and language.
		if(historyPrefs != null && bookId != 0){
			SharedPreferences.Editor editor = historyPrefs.edit();
			editor.putInt("history_"+bookId, pageIndex);
			editor.putInt("language_"+bookId, language);
			editor.commit();
		}
		super.onPause();
	}
	
	@Override
	protected void onResume(){
		StatService.onResume(this);
		super.onResume();
	}
	
}
