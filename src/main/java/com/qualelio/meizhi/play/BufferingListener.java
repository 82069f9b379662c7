/*
 * Stores the media player's latest buffering percentage in the video view, which
 * getBufferPercentage then reports.
 */
package com.qualelio.meizhi.play;

import android.media.MediaPlayer;

final class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

	final VideoView videoView;
	
	BufferingListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onBufferingUpdate(MediaPlayer mediaplayer, int percent) {
		this.videoView.bufferPercent = percent;
	}
}
