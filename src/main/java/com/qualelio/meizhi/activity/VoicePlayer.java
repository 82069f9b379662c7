/*
 * Wraps one shared static MediaPlayer for voice playback, reached through a lazily made instance.
 * play stops and resets it, sets the URL and prepares asynchronously. VoicePreparedListener starts
 * playback when ready, and VoiceCompletionListener posts a delayed message to the set handler
 * after playback ends. The playback calls catch IllegalStateException from wrong-state calls and
 * only print it.
 */
package com.qualelio.meizhi.activity;

import android.media.MediaPlayer;
import android.os.Handler;

import java.io.IOException;

public final class VoicePlayer {

	private static VoicePlayer instance;
	static MediaPlayer player;
	private MediaPlayer.OnPreparedListener preparedListener = new VoicePreparedListener(this);
	private MediaPlayer.OnCompletionListener completionListener = new VoiceCompletionListener(this);
	Handler handler;
	
	public static synchronized VoicePlayer getInstance() {
		if(instance == null) {
			instance = new VoicePlayer();
		}
		return instance;
	}

	/**
	 * Each construction replaces the static player with a new one wired to this instance's
	 * listeners.
	 */
	public VoicePlayer() {
		player = new MediaPlayer();
		player.setOnPreparedListener(preparedListener);
		player.setOnCompletionListener(completionListener);
	}

	public static void play(String url) {
		try {
			if (player.isPlaying()) {
				player.stop();
			}
		} catch (final IllegalStateException e1) {
			player.release();
			player = new MediaPlayer();
			player.setOnPreparedListener(getInstance().preparedListener);
			player.setOnCompletionListener(getInstance().completionListener);
			e1.printStackTrace();
		}
		
		try {
			player.reset();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
		
		try {
			// setDataSource is allowed only in the Idle state, which the reset above produces.
			player.setDataSource(url);
			player.prepareAsync();
		} catch (final IOException e) {
			e.printStackTrace();
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	public static void togglePause() {
		try {
			if (player.isPlaying()) {
				player.pause();
			} else {
				player.start();
			}
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确保单例和它的播放器已创建
	 */
	public static void init() {
		getInstance();
	}
	
	/**
	 * 重新播放当前语音：stopPlayback 之后播放器处于 Stopped 状态，需重新准备，
	 * 准备好后由 VoicePreparedListener 开始播放，播放完成后再次发出翻页消息。
	 */
	public static void resume() {
		try {
			player.prepareAsync();
		} catch (final IllegalStateException e) {
			// 未停止（播放中或已播放完）时直接 start
			try {
				player.start();
			} catch (final IllegalStateException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	public final void setHandler(final Handler handler) {
		this.handler = handler;
	}

	public final void stopPlayback() {
		try {
			if (handler != null) {
				handler.removeMessages(0);
			}
			if (player.isPlaying()) {
				player.pause();
				player.stop();
			}
		} catch (final IllegalStateException e) {
			e.printStackTrace();
		}
	}
	
}
