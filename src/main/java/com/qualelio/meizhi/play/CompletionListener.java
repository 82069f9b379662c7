/*
 * Forwards the end of playback: it hides the video view's media controller, if there is one, then
 * calls the completion listener set on the view and passes it the view's current player.
 */
package com.qualelio.meizhi.play;

import android.media.MediaPlayer;

final class CompletionListener implements MediaPlayer.OnCompletionListener {
	
	final VideoView videoView;
	
	CompletionListener(VideoView view) {
		this.videoView = view;
	}

	public final void onCompletion(MediaPlayer mediaplayer) {
		if (this.videoView.mediaController != null)
			this.videoView.mediaController.hide();
		if (this.videoView.completionListener != null)
			this.videoView.completionListener.onCompletion(this.videoView.mediaPlayer);
	}
}
