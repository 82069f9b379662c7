/*
 * A SurfaceView that plays one video through a MediaPlayer and serves as the player control for a
 * MediaController. setVideoURI stores the URI and calls openVideo, but the player is built only
 * once the surface exists, so surfaceCreated usually builds it. Preparation is asynchronous, and
 * PreparedListener sets prepared when it ends. start and seekTo calls made before that are kept in
 * startWhenReady and seekPosition and applied once the surface size matches the video. The
 * listener classes in this package read and write the view's package-private fields directly.
 */
package com.qualelio.meizhi.play;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import com.qualelio.meizhi.util.LogUtil;

import java.io.IOException;

public class VideoView extends SurfaceView implements
        MediaController.MediaPlayerControl {

    /**
     * null makes openVideo return without building a player.
     */
    private Uri videoUri;
    /**
     * Listeners set by callers; the internal listeners below call them after their own work.
     */
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnErrorListener errorListener;
    /**
     * Reset to 0 for each new player and then updated by BufferingListener.
     */
    int bufferPercent;
    VideoCallback callback;
    Context context;
    /**
     * Cached duration in milliseconds; -1 means it hasn't been read yet or there is no prepared
     * player.
     */
    private int duration;
    /**
     * Position in milliseconds to seek to once prepared; 0 means no seek is pending.
     */
    int seekPosition;
    String TAG = "VideoView";
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; openVideo needs it.
     */
    SurfaceHolder surfaceHolder = null;
    /**
     * null before the surface exists, after surfaceDestroyed and after stopPlayback; the methods
     * below check it before use.
     */
    MediaPlayer mediaPlayer = null;
    /**
     * Surface size from the latest surfaceChanged, compared with the video size before a pending
     * start runs.
     */
    int surfaceWidth;
    int surfaceHeight;
    /**
     * Video size reported by the player; 0 until it is known.
     */
    int videoWidth;
    int videoHeight;
    /**
     * Set false by openVideo and true by PreparedListener; player calls that need a prepared state
     * are guarded by it.
     */
    boolean prepared;
    /**
     * Set when start is called before preparation, and cleared by pause or once the start is
     * applied.
     */
    boolean startWhenReady;
    MediaController mediaController;
    MediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(
            this);
    MediaPlayer.OnPreparedListener preparedListenerInternal = new PreparedListener(
            this);
    private MediaPlayer.OnCompletionListener completionListenerInternal = new CompletionListener(
            this);
    private MediaPlayer.OnErrorListener errorListenerInternal = new ErrorListener(
            this);

    private MediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(
            this);
    SurfaceHolder.Callback surfaceCallback = new SurfaceCallback(this);

    public VideoView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attributeset) {
        this(context, attributeset, 0);
        this.context = context;
        initVideoView();
    }

    public VideoView(Context context, AttributeSet attributeset, int i) {
        super(context, attributeset, i);
        this.context = context;
        initVideoView();
    }

    private void initVideoView() {
        Log.e(TAG, "initVideoView");
        videoWidth = 0;
        videoHeight = 0;
        // The player is opened only through this callback's surfaceCreated, unless setVideoURI is
        // called after the surface exists.
        getHolder().addCallback(surfaceCallback);
        // SURFACE_TYPE_PUSH_BUFFERS is what older platform versions need for MediaPlayer
        // output.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        // Focus lets onKeyDown receive key presses.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    /**
     * Builds a fresh player for videoUri on the current surface. It broadcasts a pause command to
     * the music service, releases any earlier player, wires the internal listeners, resets
     * prepared, duration and bufferPercent, and starts preparation; PreparedListener finishes the
     * setup. If setting the data source throws IOException or IllegalArgumentException, a warning
     * is logged and prepared stays false.
     */
    final void openVideo() {
        if (videoUri == null || surfaceHolder == null)
            return;
        Intent intent = new Intent("com.android.music.musicservicecommand");
        intent.putExtra("command", "pause");
        context.sendBroadcast(intent);
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(preparedListenerInternal);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
            prepared = false;
            duration = -1;
            mediaPlayer.setOnCompletionListener(completionListenerInternal);
            mediaPlayer.setOnErrorListener(errorListenerInternal);
            mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
            bufferPercent = 0;
            mediaPlayer.setDataSource(context, videoUri);
            mediaPlayer.setDisplay(surfaceHolder);
            // The music stream, so the volume keys adjust this audio.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.prepareAsync();
            if (mediaPlayer != null && mediaController != null) {
                mediaController.setMediaPlayer(this);
                // The controller is anchored to the parent view when there is one, otherwise to
                // this view.
                View view = getParent() instanceof View ? (View) getParent()
                        : this;
                mediaController.setAnchorView(view);
                // prepared is still false here, so the controller stays disabled until
                // PreparedListener enables it.
                mediaController.setEnabled(prepared);
            }
        } catch (IOException ioexception) {
            Log.w(TAG, (new StringBuilder()).append("Unable to open content: ")
                    .append(videoUri).toString(), ioexception);
            return;
        } catch (IllegalArgumentException illegalargumentexception) {
            Log.w(TAG, (new StringBuilder()).append("Unable to open content: ")
                    .append(videoUri).toString(), illegalargumentexception);
        }
    }

    /**
     * Needs a non-null controller; each of its callers checks for one first.
     */
    private void toggleMediaControl() {
        if (mediaController.isShowing())
            mediaController.hide();
        else
            mediaController.show();
    }

    /**
     * Stops, releases and drops the player; prepared and the pending fields are left as they are,
     * so a later start only sets startWhenReady.
     */
    public final void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void setOnCompletionListener(
            MediaPlayer.OnCompletionListener oncompletionlistener) {
        completionListener = oncompletionlistener;
    }

    public final void setOnErrorListener(
            MediaPlayer.OnErrorListener onerrorlistener) {
        errorListener = onerrorlistener;
    }

    public final void setOnPreparedListener(
            MediaPlayer.OnPreparedListener onpreparedlistener) {
        preparedListener = onpreparedlistener;
    }

    /**
     * Clears any pending start and seek left from the previous video before opening the new one.
     */
    public final void setVideoURI(Uri uri) {
        videoUri = uri;
        startWhenReady = false;
        seekPosition = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public final void setVideoPath(String s) {
        setVideoURI(Uri.parse(s));
    }

    /**
     * MediaController reads these capability flags; all three return false here.
     */
    public boolean canPause() {
        return false;
    }

    public boolean canSeekBackward() {
        return false;
    }

    public boolean canSeekForward() {
        return false;
    }

    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }

    /**
     * Returns the percentage that BufferingListener last stored, or 0 when there is no player;
     * both branches write a log line.
     */
    public int getBufferPercentage() {
        if (mediaPlayer != null) {

            LogUtil.logError("==========", bufferPercent + "------------");
            return bufferPercent;

        } else {

            LogUtil.logError("==========", "------------" + "+++++++++++");
            return 0;
        }

    }

    /**
     * Returns 0 before preparation or when there is no player.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared)
            return mediaPlayer.getCurrentPosition();
        else
            return 0;
    }

    /**
     * Reads the duration from the player and caches it; a result of 0 or less isn't kept, so the
     * next call reads it again. Without a prepared player the cache is reset and -1 is returned.
     */
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            if (duration > 0)
                return duration;
            duration = mediaPlayer.getDuration();
            return duration;
        } else {
            duration = -1;
            return duration;
        }
    }

    public boolean isPlaying() {
        if (mediaPlayer != null && prepared)
            return mediaPlayer.isPlaying();
        else
            return false;
    }

    /**
     * Acts only when prepared and when both a player and a controller exist, and never for Back,
     * volume, menu or call keys. Headset hook and play/pause toggle playback, showing the
     * controller on pause and hiding it on start, and return true. Stop while playing pauses and
     * shows the controller. Any other key toggles the controller. Every case except the toggle
     * keys still goes on to the superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyevent) {

        boolean isInPlaybackState = prepared;
        if (isInPlaybackState && keyCode != KeyEvent.KEYCODE_BACK
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_MENU && keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_ENDCALL && mediaPlayer != null
                && mediaController != null) {
            if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP && mediaPlayer.isPlaying()) {
                pause();
                mediaController.show();
            } else {
                toggleMediaControl();
            }
        }
        return super.onKeyDown(keyCode, keyevent);
    }

    /**
     * getDefaultSize uses the video size only when the parent leaves a dimension unspecified;
     * under an AT_MOST or EXACTLY spec the spec size wins.
     */
    protected void onMeasure(int i, int j) {
        Log.e(TAG, "onMeasure");
        setMeasuredDimension(getDefaultSize(videoWidth, i),
                getDefaultSize(videoHeight, j));
    }

    /**
     * Once prepared, any touch event toggles the controller. Returning false leaves the event
     * unconsumed, so the rest of the gesture isn't delivered to this view.
     */
    public boolean onTouchEvent(MotionEvent motionevent) {

        boolean isInPlaybackState = prepared;
        if (isInPlaybackState && mediaPlayer != null && mediaController != null)
            toggleMediaControl();
        return false;
    }

    public boolean onTrackballEvent(MotionEvent motionevent) {

        boolean isInPlaybackState = prepared;
        if (isInPlaybackState && mediaPlayer != null && mediaController != null)
            toggleMediaControl();
        return false;
    }

    /**
     * startWhenReady is cleared even when nothing was playing, so a pause before preparation
     * cancels a pending start.
     */
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying())
            mediaPlayer.pause();
        startWhenReady = false;
    }

    /**
     * Before preparation the position is saved, replacing any earlier one, and PreparedListener or
     * surfaceChanged applies it.
     */
    public void seekTo(int position) {
        if (mediaPlayer != null && prepared)
            mediaPlayer.seekTo(position);
        else
            seekPosition = position;
    }

    /**
     * Without a prepared player the start is deferred; PreparedListener or surfaceChanged calls
     * the player's start later.
     */
    public void start() {

        boolean isInPlaybackState = mediaPlayer != null && prepared;
        if (isInPlaybackState) {
            mediaPlayer.start();
            startWhenReady = false;
        } else {
            startWhenReady = true;
        }
    }
}
