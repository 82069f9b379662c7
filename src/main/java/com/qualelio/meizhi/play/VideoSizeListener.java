/*
 * Records the video size the media player reports and, when both sides are non-zero, asks the
 * surface for that fixed size. The surfaceChanged call that follows compares the surface size with
 * these fields before it applies a pending start.
 */
package com.qualelio.meizhi.play;

import android.media.MediaPlayer;

final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
	
	final VideoView videoView;
	
	VideoSizeListener(VideoView videoView) {
		this.videoView = videoView;
	}

	public final void onVideoSizeChanged(MediaPlayer mediaplayer, int i, int j) {
		this.videoView.videoWidth = mediaplayer.getVideoWidth();
		this.videoView.videoHeight = mediaplayer.getVideoHeight();
		if (this.videoView.callback != null) {
			VideoCallback videocallback = this.videoView.callback;
		}
		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0)
			this.videoView.getHolder().setFixedSize(this.videoView.videoWidth,
					this.videoView.videoHeight);
	}
}
