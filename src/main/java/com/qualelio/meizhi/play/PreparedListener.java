/*
 * Finishes setup once the media player is prepared: it marks the view prepared, notifies the
 * view's own prepared listener, enables the controller and records the video size. seekTo and
 * start save a seek and a start that are asked for before preparation, and they are applied here.
 * When the video has a size, they run only if the surface already matches it; otherwise
 * SurfaceCallback.surfaceChanged runs them once the surface has been resized.
 */
package com.qualelio.meizhi.play;

import android.media.MediaPlayer;

final class PreparedListener implements MediaPlayer.OnPreparedListener {
	
	final VideoView videoView;
	
	PreparedListener(VideoView view) {
		this.videoView = view;
	}

	public final void onPrepared(MediaPlayer mediaplayer) {
		this.videoView.prepared = true;
		if (this.videoView.preparedListener != null) {
			this.videoView.preparedListener
					.onPrepared(this.videoView.mediaPlayer);
		}
		if (this.videoView.mediaController != null)
			this.videoView.mediaController.setEnabled(true);
		this.videoView.videoWidth = mediaplayer.getVideoWidth();
		this.videoView.videoHeight = mediaplayer.getVideoHeight();
		// A width or height of 0 means there is no video or its size isn't known yet, so the
		// surface isn't resized and the pending seek and start run at once.
		if (this.videoView.videoWidth != 0 && this.videoView.videoHeight != 0) {
			// The request for a fixed surface size leads to a surfaceChanged call, which applies
			// the pending actions if the sizes didn't match yet.
			this.videoView.getHolder().setFixedSize(this.videoView.videoWidth,
					this.videoView.videoHeight);
			if (this.videoView.surfaceWidth == this.videoView.videoWidth
					&& this.videoView.surfaceHeight == this.videoView.videoHeight) {
				if (this.videoView.seekPosition != 0) {
					this.videoView.mediaPlayer
							.seekTo(this.videoView.seekPosition);
					this.videoView.seekPosition = 0;
				}
				if (this.videoView.startWhenReady) {
					this.videoView.mediaPlayer.start();
					this.videoView.startWhenReady = false;
					if (this.videoView.mediaController != null)
						this.videoView.mediaController.show();
				} else if (!this.videoView.isPlaying()
						&& (this.videoView.seekPosition != 0 || this.videoView
								.getCurrentPosition() > 0)
						&& this.videoView.mediaController != null)
					this.videoView.mediaController.show(0);
			}
		} else {
			if (this.videoView.seekPosition != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.seekPosition);
				this.videoView.seekPosition = 0;
			}
			if (this.videoView.startWhenReady) {
				this.videoView.mediaPlayer.start();
				this.videoView.startWhenReady = false;
			}
		}
	}
}
