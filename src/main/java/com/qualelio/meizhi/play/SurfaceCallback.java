/*
 * Ties the player to the view's drawing surface. Creating the surface stores its holder and opens
 * the video. A size change records the surface size and may run the pending seek and start.
 * Destroying the surface drops the holder and releases the player, so the next surfaceCreated
 * builds a new one.
 */
package com.qualelio.meizhi.play;

import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	
	final VideoView videoView;
	
	SurfaceCallback(VideoView videoview) {
		this.videoView = videoview;
	}

	/**
	 * A pending start is applied only when the player is prepared and the new surface size equals
	 * the video size.
	 */
	public final void surfaceChanged(SurfaceHolder surfaceholder,
			int i, int j, int k) {
		this.videoView.surfaceWidth = j;
		this.videoView.surfaceHeight = k;
		boolean isValidState = this.videoView.mediaPlayer != null
				&& this.videoView.prepared;
		boolean hasValidSize = this.videoView.videoWidth == j
				&& this.videoView.videoHeight == k;
		if (isValidState && hasValidSize) {
			// The seek runs before the start so that playback begins at the saved position.
			if (this.videoView.seekPosition != 0) {
				this.videoView.mediaPlayer.seekTo(this.videoView.seekPosition);
				this.videoView.seekPosition = 0;
			}
			if (this.videoView.startWhenReady) {
				this.videoView.mediaPlayer.start();
				this.videoView.startWhenReady = false;
				if (this.videoView.mediaController != null)
					this.videoView.mediaController.show();
			}
		}
	}

	public final void surfaceCreated(SurfaceHolder surfaceholder) {
		this.videoView.surfaceHolder = surfaceholder;
		// openVideo returns at once if no URI has been set yet; setVideoURI opens it later.
		this.videoView.openVideo();
	}

	public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
		this.videoView.surfaceHolder = null;
		if (this.videoView.mediaController != null)
			this.videoView.mediaController.hide();
		if (this.videoView.mediaPlayer != null) {
			// After release the field is set to null, so the view's getters return 0 or false
			// until the surface is created again.
			this.videoView.mediaPlayer.reset();
			this.videoView.mediaPlayer.release();
			this.videoView.mediaPlayer = null;
		}
	}
}
