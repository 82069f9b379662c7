/*
 * VoicePlayer registers this on its MediaPlayer. The delayed message uses code 0, the same code
 * stopPlayback removes, so stopping within the five seconds cancels it.
 */
package com.qualelio.meizhi.activity;

import android.media.MediaPlayer;
import android.util.Log;

final class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VoicePlayer voicePlayer;
	
	VoiceCompletionListener(VoicePlayer voicePlayer) {
		this.voicePlayer = voicePlayer;
	}
	@Override
	public final void onCompletion(final MediaPlayer mp) {
		Log.i("VoicePlayer", "onCompletion()");
		// Tell the owner five seconds after playback has finished
		if (voicePlayer.handler != null) {
			voicePlayer.handler.sendEmptyMessageDelayed(0, 5 * 1000L);
		}
	}
}
