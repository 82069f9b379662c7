/*
 * Full-screen, keep-awake video player for one episode of a title, driven by remote keys. onCreate
 * reads the episode from the intent extras and wires the VideoView and seek bar listeners to this
 * activity. Depending on movieFrom, it also sends an async request whose handler class takes the
 * reply. Once the media is prepared, onPrepared seeks to the saved position, starts playback and
 * shows the controls; a delayed handler message 1 hides them again after four seconds. onPause
 * stores the position through ImgDbHelper, and onCompletion either requests a question for the
 * episode or relaunches this activity with the next episode.
 */
package com.qualelio.meizhi.play;

import com.norsarix.http.client.RequestParams;
import com.norsarix.http.client.AsyncHttpClient;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.qualelio.meizhi.BaseActivity;
import com.qualelio.meizhi.R;
import com.qualelio.meizhi.adapter.CollectAdapter;
import com.qualelio.meizhi.database.ImgDbHelper;
import com.qualelio.meizhi.model.AppInfo;
import com.qualelio.meizhi.model.FileInfo;
import com.qualelio.meizhi.util.CpuInfoUtil;
import com.qualelio.meizhi.util.LogUtil;
import com.qualelio.meizhi.util.Md5Util;
import com.qualelio.meizhi.view.LoadingDialog;

import java.util.List;

public class Movie_PlayActivity extends BaseActivity implements MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnCompletionListener{

	/**
	 * Action of the broadcast that onDestroy sends with the current set number.
	 */
	private String broadcastAction = "com.qualelio.meizhi.receiver.setnumber";  
	private TextView titleView;
	private TextView titleShadow;
	DisplayImageOptions displayOptions;
	private ImageView logoImage;
	private RelativeLayout loadingLayout;
	
	VideoView videoView;

	/**
	 * Playback position in ms, captured in onPause and saved as the record's last open time.
	 */
	private int lastPosition = 0;

	private String title;
	private TextView videoTitle;

	/**
	 * Checked on key up so that Back opens the exit dialog only when this flag is false.
	 */
	private boolean exitDialogShowing=false;
	private AudioManager audioManager = null;

	/**
	 * Selects the request onCreate sends: "iqiyi" or "our"; any other value sends none.
	 */
	String movieFrom;
	/**
	 * The "moviceid" extra; onPause saves progress only when it is non-empty.
	 */
	String movieId;
	AppInfo movieData;
	String movieIcon;
	/**
	 * 1-based episode number as a string, parsed in onCompletion; an empty value drops the episode
	 * suffix from the title.
	 */
	String setNumber;
	/**
	 * The "id" extra; it is sent as the request id and parsed as an int in onPause.
	 */
	String videoId;
	/**
	 * Path and title that startPlayback plays when the intent carries no data URI.
	 */
	String localPath;
	String localTitle;
	GridView episodeGrid;
	RotateAnimation rotateAnimation;

	private LoadingDialog loadingDialog = null;
	
	/**
	 * Takes message 1 (hide controls), message 0 (sent from onPrepared) and the progressUpdater
	 * runnable.
	 */
	Handler handler = new PlayHandler(this);

	RelativeLayout overlayLayout;
	RelativeLayout progressLayout;
	
	ImageView progressSpinner;
	View controlLayout = null;

	boolean controlsVisible;
	long lastSamplePosition;
	/**
	 * Saved position in ms, loaded in startPlayback and applied again in onPrepared.
	 */
	int resumePosition;

	/**
	 * True while playing localPath rather than the intent's data URI.
	 */
	boolean useLocalSource = false;

	final void scheduleControlHide() {
		// Each call queues another message 1, so callers that re-arm the timer cancel first, as
		// onConfigurationChanged does.
		handler.sendEmptyMessageDelayed(1, 4000);
	}

	final void cancelControlHide() {
		handler.removeMessages(1);
	}

	/**
	 * Leaves only the logo visible and clears controlsVisible, which onConfigurationChanged and
	 * onPrepared read.
	 */
	final void hideControls() {
		logoImage.setVisibility(View.INVISIBLE);
		videoTitle.setVisibility(View.INVISIBLE);
		controlsVisible = false;
		controlLayout.setVisibility(View.INVISIBLE);
		logoImage.setVisibility(View.VISIBLE);
	}

	final void showControls() {
		logoImage.setVisibility(View.INVISIBLE);
		controlLayout.setVisibility(View.VISIBLE);
		controlLayout.setFocusable(true);
		// Moves focus to the seek bar so that D-pad keys reach it while the controls show.
		seekBar.requestFocus();
		videoTitle.setVisibility(View.VISIBLE);
		controlsVisible = true;
	}

	/**
	 * The animation is built once and reused. While spinnerTurning is true the layout becomes visible
	 * and the spinner that is already turning is not restarted.
	 */
	final void showProgressAnimation() {
		if (rotateAnimation == null) {
			// Turns around its own center from 0 to 360 degrees once per second, endlessly, at
			// constant speed.
			rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			rotateAnimation.setDuration(1000);
			rotateAnimation.setRepeatCount(Animation.INFINITE);
			rotateAnimation.setInterpolator(new LinearInterpolator());
			rotateAnimation.setAnimationListener(new AnimationStateListener(this));
		}
		progressLayout.setVisibility(View.VISIBLE);
		if (!spinnerTurning) {
			progressSpinner.startAnimation(rotateAnimation);
		}
	}

	final void showExitDialog() {
		// The dialog is shown before its window content is set, because AlertDialog installs its
		// own layout when first shown. It is not cancelable, so only its two buttons close it.
		AlertDialog exitdialog = new AlertDialog.Builder(this).create();
		exitdialog.show();
		exitdialog.setCancelable(false);
		Window window = exitdialog.getWindow();
		window.setContentView(R.layout.movie_exit_dialog);
		Button bt_ok_exit_movie = (Button) window.findViewById(R.id.bt_ok_exit_movie);
		Button bt_cancle_exit_movie = (Button) window.findViewById(R.id.bt_cancle_exit_movie);
		bt_ok_exit_movie.setOnClickListener(new ExitClickListener(this,exitdialog));
		bt_cancle_exit_movie.setOnClickListener(new ResumeClickListener(this, exitdialog));
	}

	final void hideProgressAnimation() {
		// rotateAnimation is null until showProgressAnimation first runs.
		if (rotateAnimation != null) {
			rotateAnimation.cancel();
		}
		progressLayout.setVisibility(View.INVISIBLE);
	}
	
	CollectAdapter episodeAdapter = null;
	int pendingIndex = 0;
	String pendingLabel = "";
	
	
	/**
	 * FileInfo entries of movieData, read again each time the play dialog opens.
	 */
	List episodes;
	@SuppressWarnings("unchecked")
	private void showPlayDialog() {
		episodes = movieData.getFiles();
		// Stops the hide timer so the controls stay while the dialog is open.
		cancelControlHide();
		AlertDialog gdialog = new AlertDialog.Builder(this).create();
		gdialog.show();
		Window window = gdialog.getWindow();
		window.setContentView(R.layout.play_dialog);
		Button bt_continue = (Button) window.findViewById(R.id.bt_continue);
		Button bt_xj = (Button) window.findViewById(R.id.bt_xj);
		Button btn_play = (Button) window.findViewById(R.id.btn_play);
		// With one episode or none, the continue and episode-list buttons are hidden and focus
		// goes to play.
		if(episodes.size()<=1){
			bt_continue.setVisibility(View.INVISIBLE);
			bt_xj.setVisibility(View.INVISIBLE);
			btn_play.requestFocus();
			btn_play.setOnClickListener(new DialogCancelResumeListener(this, gdialog));
		}else{
			bt_continue.setVisibility(View.VISIBLE);
			bt_xj.setVisibility(View.VISIBLE);
			bt_continue.requestFocus();
		}
		bt_continue.setOnClickListener(new DialogCancelResumeListener(this, gdialog));
		gdialog.setOnKeyListener(new BackKeyListener(this, gdialog));
		bt_xj.setOnClickListener(new CollectDialogListener(this,gdialog));
		btn_play.setOnClickListener(new DialogCancelResumeListener(this, gdialog));
		gdialog.setCancelable(false);
		// Opening the dialog toggles playback. Resuming re-arms the hide timer, and the play
		// button's background shows the new state.
		if (!videoView.isPlaying()) {
			videoView.start();
			btn_play.setBackgroundResource(R.drawable.zant_btn_sel);
			scheduleControlHide();
		} else {
			videoView.pause();
			btn_play.setBackgroundResource(R.drawable.zant_btn);
		}
	}

	private void showLoadingDialog() {
		// Built once and reused; onPrepared dismisses it and sets it to null, so the next call
		// builds a new one.
		if (loadingDialog == null) {
			loadingDialog = LoadingDialog.create(this);
			LoadingDialog.setMessage("努力加载中，请稍候...");
		}
		loadingDialog.show();
	}

	public final void startPlayback() {
		Uri videoUri = getIntent().getData();
		// A data URI in the intent is streamed after stopping any current playback.
		if (videoUri != null) {
			useLocalSource = false;
			videoView.stopPlayback();
			videoView.setVideoURI(videoUri);
			videoTitle.setText(videoUri.toString());
		} else {
			useLocalSource = true;
			if (controlsVisible) {
				showControls();
			}
			ImgDbHelper dbHelper = ImgDbHelper.getInstance(this);
			// Looks up the stored position by videoId and setNumber; a value of zero or less
			// starts from the beginning.
			resumePosition = dbHelper.getPlayTime(videoId,setNumber);
			if (resumePosition > 0) {
				videoView.seekTo(resumePosition);
			}
			videoView.setVideoPath(localPath);
			videoView.start();
			videoTitle.setText(localTitle);
			// The loading dialog stays until onPrepared dismisses it.
			showLoadingDialog();
		}
	}

	
	String movieTitle;
	
	
	/**
	 * Passes setNumber to the next, previous and finish listeners, which each get the dialog to
	 * close it.
	 */
	public final void showIterationDialog(int setNumber) {
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.iteraction_true);
		iterationLayout = (RelativeLayout) window.findViewById(R.id.iteraion_true);
		Button btnNext = (Button) window.findViewById(R.id.iteraion_next);
		Button btnRest = (Button) window.findViewById(R.id.iteraion_rest);
		Button btnBack = (Button) window.findViewById(R.id.iteraion_back);
		iterationLayout.setVisibility(View.VISIBLE);
		btnNext.setOnClickListener(new EpisodeSelectListener(this,setNumber,dialog));
		btnRest.setOnClickListener(new PreviousEpisodeSelectListener(this,setNumber,dialog));
		btnBack.setOnClickListener(new FinishClickListener(this,dialog));
	}

	RelativeLayout iterationLayout;

	long samplePosition;

	/**
	 * Requests content info for videoId; ValueResponseHandler takes the reply.
	 */
	public final void loadContentInfo() {
		AsyncHttpClient client = new AsyncHttpClient();
		RequestParams p = new RequestParams();
		
		p.put("id", videoId);
		client.get("http://tv.videoservice.example/?m=Edu&a=contentInfo&version=2.1&from=qipo", p,new ValueResponseHandler(this));
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Acts only on key up. Back and up/down are consumed here; left/right, center and enter
		// also go on to super, so the focused seek bar still receives them.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			LogUtil.logError("ishow",
					exitDialogShowing + "==============1");
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& !exitDialogShowing) {
				// Back pauses playback, keeps the controls up on a fresh four-second timer and
				// asks before leaving.
				videoView.pause();
				showControls();
				scheduleControlHide();
				showExitDialog();
				exitDialogShowing = false;
				LogUtil.logError("ishow",exitDialogShowing+ "==============2");
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
				showControls();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
				showControls();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) {
				showPlayDialog();
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
				// FLAG_SHOW_UI makes the system volume panel appear.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
						AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				showPlayDialog();
			}
		}
		return super.dispatchKeyEvent(event);

	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Example: setNumber "2" with five files gives i = 2; index 1 is the current file and
		// index 2 is the next.
		int len = movieData.getFiles().size();
		int i = Integer.parseInt(setNumber);
		LogUtil.logError("i 第多少集", i+"");
		
		String q = ((FileInfo)(movieData.getFiles().get(i-1))).getQuery();
		// A non-empty query asks for a question, and EpisodeDialogCallback gets the next number (3
		// in the example); playback does not advance here.
		if(!"".equals(q)){
			LogUtil.logError("q", q+"");
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams p = new RequestParams();
			p.put("id", q);
			client.get("http://tv.videoservice.example/?m=Edu&a=getQuestion&version=2.1&from=qipo", p,new EpisodeDialogCallback(this,++i));
			return;
		}
		
		// set numbers are 1-based, so index i is the next episode
		if (len > 0 && i < len) {
			// Playback stops before a new instance of this activity starts with the next file's
			// URL and number ("3"). finish() keeps a single player on the back stack.
			videoView.stopPlayback();
			Intent intent = new Intent();
			intent.putExtra("id", String.valueOf(videoId));
			intent.putExtra("moviceid", ((FileInfo)(movieData.getFiles().get(i))).getUrl());
			intent.putExtra("movicesetnumber", String.valueOf(++i));
			intent.putExtra("moviceicon", movieIcon);
			intent.putExtra("movicetitle", movieData.getName());
			intent.putExtra("movicefrom", movieFrom);
			intent.setClass(this, Movie_PlayActivity.class);
			startActivity(intent);
			finish();
		} else {
			// The last episode (i equal to the file count) closes the player.
			videoView.stopPlayback();
			finish();
		}
	}

	

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Redraws the visible controls after a configuration change and restarts the four-second
		// timer, cancelling the old message first so that only one is queued.
		if (controlsVisible) {
			cancelControlHide();
			hideControls();
			showControls();
			scheduleControlHide();
		}
		super.onConfigurationChanged(newConfig);

	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		String release = Build.VERSION.RELEASE;
		// Compares the first three characters of the release string, e.g. "4.4.2" → "4.4" → 4.4 >
		// 2.3, so StrictMode is turned on.
		if (Float.valueOf(release.substring(0, Math.min(3, release.length())).trim()) > 2.3) {
	        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
	                .detectDiskReads()
	                .detectDiskWrites()
	                .detectNetwork()   // or .detectAll() for all detectable problems
	                .penaltyLog()
	                .build());
	        // A leaked SQLite object kills the process here, not just logs.
	        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
	                .detectLeakedSqlLiteObjects()
	                .penaltyLog()
	                .penaltyDeath()
	                .build());
	    }
		
		
		showLoadingDialog();
		// One placeholder drawable serves as stub, empty-URI and failure image; the images are
		// cached in memory and on disk as RGB_565.
		displayOptions = new DisplayImageOptions.Builder().showStubImage(R.drawable.itertion_bg)
				.showImageForEmptyUri(R.drawable.itertion_bg).
				showImageOnFail(R.drawable.itertion_bg).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// The no-title feature is requested before setContentView, which Android requires.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.videoplay);
		
		
		LogUtil.logError("Movie_PlayActivity", "Movie_PlayActivity-----------------");
		videoId = getIntent().getStringExtra("id");
		
		
		setNumber = getIntent().getStringExtra("movicesetnumber");
		movieTitle = getIntent().getStringExtra("movicetitle");
		movieId = getIntent().getStringExtra("moviceid");
		movieIcon = getIntent().getStringExtra("moviceicon");
		movieFrom = getIntent().getStringExtra("movicefrom");
		LogUtil.logError("id", videoId+"");
		LogUtil.logError("setnumber", setNumber+"");
		LogUtil.logError("movicetitle", movieTitle+"");
		LogUtil.logError("moviceid", movieId+"");
		LogUtil.logError("from", movieFrom+"");
		
		// Example: title "X" with setNumber "3" becomes "X第3集"; an empty setNumber keeps "X".
		if("".equals(setNumber)){
			title = movieTitle;
		}else{
			title = movieTitle + "第"+setNumber+"集";
		}
		

		audioManager =  (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		controlLayout = this.findViewById(R.id.videoplay_layout_control);
		
		videoTitle = (TextView) findViewById(R.id.videoview_tv_title);
		seekBar = ((SeekBar) controlLayout.findViewById(R.id.videoplay_seekbar_time));
		loadingLayout = (RelativeLayout)findViewById(R.id.videoLoading);
		videoView = (VideoView) findViewById(R.id.videoView);
		logoImage = (ImageView) findViewById(R.id.logo_images);
		titleView = (TextView) findViewById(R.id.movice_title);
		titleShadow = (TextView) findViewById(R.id.movice_titles);
		titleView.setText(title);
		titleShadow.setText(title);
		
		progressLayout = (RelativeLayout) findViewById(R.id.progress_load);
		progressSpinner = (ImageView) findViewById(R.id.progressBar1);
		
		videoView.setKeepScreenOn(true);
	    // The activity itself handles prepared, error and completion events from the VideoView.
	    videoView.setOnCompletionListener(Movie_PlayActivity.this);
        videoView.setOnErrorListener(Movie_PlayActivity.this);
        videoView.setOnPreparedListener(Movie_PlayActivity.this);
        videoView.setOnClickListener(new PlayPauseClickListener(this));
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

		
		if("iqiyi".equals(movieFrom)){
			String vid = movieId;
			AsyncHttpClient client = new AsyncHttpClient();
			RequestParams p = new RequestParams();
			p.put("id", videoId);
			p.put("vid", vid);
			StringBuffer uidStr = new StringBuffer();
			String android_id = Settings.Secure.getString(this.getContentResolver(),Settings.Secure.ANDROID_ID); 
			uidStr.append(android_id)
			.append(Build.MODEL)
			.append(Build.VERSION.RELEASE)
			.append(CpuInfoUtil.getCpuInfo());
			// The uid is the MD5 of the Android ID, model, release and CPU info joined together.
			p.put("uid", Md5Util.toMd5(uidStr.toString()));
			// UrlResponseHandler takes this reply; the "our" branch uses VideoUrlResponseHandler
			// instead.
			client.get("http://tv.videoservice.example/?m=Edu&a=qiyiPaly&version=2.1&from=qipo", p,new UrlResponseHandler(this));
			LogUtil.logError("moviceid", movieId);
		}else if ("our".equals(movieFrom)) {
			new AsyncHttpClient().get("http://tv.videoservice.example/?m=Edu&a=getTime&version=2.1&from=qipo", new VideoUrlResponseHandler(this));
		}
		// progressUpdater first runs 500 ms after creation.
		handler.postDelayed(progressUpdater, 500);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Removes both kinds of queued handler messages so none reach the views after destruction.
		handler.removeMessages(0);
		handler.removeMessages(1);
		if (videoView.isPlaying()) {
			videoView.stopPlayback();
			onPause();
		}
		Intent intent = new Intent(broadcastAction);
		// Sends out the set number just watched.
		intent.putExtra("movicesetnumber",setNumber);
		sendBroadcast(intent);
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mediaplayer, int what, int extra) {
     		
		videoView.stopPlayback();
		// Stops playback and shows a non-cancelable dialog whose only button goes to
		// PlaybackErrorClickListener.
		new AlertDialog.Builder(this).setTitle("对不起")
		.setMessage("您所播的视频出错啦，播放已停止。")
		.setPositiveButton("知道了", new PlaybackErrorClickListener(this))
		.setCancelable(false).show();
		return false;
	}

	@Override
	public void onPause() {
		// Progress is kept only for a non-empty movieId and a non-zero position.
		if(movieId!=null&&!movieId.equals("")){
			lastPosition = videoView.getCurrentPosition();
			if(videoView.getCurrentPosition() !=0){
				ImgDbHelper dbHelper = ImgDbHelper.getInstance(this);
				 title.replaceAll("'", "\"");
				 // The record is keyed by type 1 and videoId. It stores the position in
				 // lastOpenTime and the set number in updateTime; an existing row is updated,
				 // otherwise one is inserted.
				 movieData.setId(Integer.parseInt(videoId));
				 movieData.setLastOpenTime(String.valueOf(lastPosition));
				 movieData.setName(title);
				 movieData.setType(1);
				 movieData.setPublishTime("");
				 movieData.setPic(movieIcon);
				 movieData.setUpdateTime(setNumber);
				 movieData.setCache("");
				 if(dbHelper.existsByTypeAndId(String.valueOf(movieData.getType()), Integer.parseInt(videoId))){
					 dbHelper.update(String.valueOf(videoId), movieData);
				 }else{
					 dbHelper.insert(movieData);
				 }
				 // The row keeps "第n集" in its name; the next episode's title is built from the bare one.
				 movieData.setName(movieTitle);
			}
			videoView.pause();	
		}
		super.onPause();
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		int duration = videoView.getDuration();
		// The seek bar runs in ms, the same unit as getDuration and seekTo.
		seekBar.setMax(duration);
		// Example: 3725000 ms → 3725 s → 62 min → "01:02:05".
		int totalSeconds = duration / 1000;
		
		int totalMinutes = totalSeconds / 60;
		int hours = totalMinutes / 60;
		int seconds = totalSeconds % 60;
		
		int minutes = totalMinutes%60;
	
		String formatStr = String.format("%02d:%02d:%02d", hours, minutes,seconds);
		((TextView) controlLayout.findViewById(R.id.videoview_tv_durtion)).setText(formatStr);
		if(resumePosition>0){
			videoView.seekTo(resumePosition);
		}
		// 播放视频
		videoView.start();
		if(loadingLayout.getVisibility() == View.VISIBLE){
			loadingLayout.setVisibility(View.GONE);
		}
		// The dialog is set to null after dismissal so showLoadingDialog builds a fresh one.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		if (!controlsVisible) {
			showControls();
		}
		scheduleControlHide();	
		// Message 0 goes to PlayHandler at once; onDestroy removes any copy still queued.
		handler.sendEmptyMessage(0);

	}

	
	 private final Runnable progressUpdater = new ProgressUpdater(this);

	/**
	 * Read by showProgressAnimation so that a spinner already turning is not restarted.
	 */
	boolean spinnerTurning = false;
	

	
	
	SeekBar seekBar;
}
