/*
 * Handles playback errors: it logs both error codes, hides the view's media controller and offers
 * the error to the listener set on the view. It returns true in every case, so the MediaPlayer
 * treats the error as handled and doesn't go on to call the completion listener.
 */
package com.qualelio.meizhi.play;

import android.media.MediaPlayer;
import android.util.Log;

final class ErrorListener implements MediaPlayer.OnErrorListener {
	
	final VideoView videoView;
	
	ErrorListener(VideoView videoview) {
		this.videoView = videoview;
	}

	public final boolean onError(MediaPlayer mediaplayer, int i, int j) {
		android.content.res.Resources resources;
		Log.d(this.videoView.TAG, (new StringBuilder()).append("Error: ").append(i)
				.append(",").append(j).toString());
		if (this.videoView.mediaController != null)
			this.videoView.mediaController.hide();
		if (this.videoView.errorListener == null
				|| !this.videoView.errorListener.onError(this.videoView.mediaPlayer, i, j))
			if (this.videoView.getWindowToken() != null) {
				resources = this.videoView.context.getResources();
			}
		return true;
	}
}
