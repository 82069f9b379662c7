/*
 * Starts the shared static VoicePlayer.player once prepareAsync from play or resume completes, and
 * does nothing if no player exists.
 */
package com.qualelio.meizhi.activity;

import android.media.MediaPlayer;
import android.util.Log;

final class VoicePreparedListener implements MediaPlayer.OnPreparedListener {
	final VoicePlayer voicePlayer;
	
	VoicePreparedListener(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}
	
	@Override
	public final void onPrepared(final MediaPlayer mp) {
		Log.i("VoicePlayer", "MyPreparedListener,onPrepared()");
		if (VoicePlayer.player != null) {
			VoicePlayer.player.start();
		}
	}
}
