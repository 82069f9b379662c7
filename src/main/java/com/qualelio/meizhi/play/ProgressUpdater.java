/*
 * Checks once a second, while the video plays, whether its position has moved since the last
 * sample. An unchanged position shows the activity's progress animation, and any movement hides
 * it.
 */
package com.qualelio.meizhi.play;

final class ProgressUpdater implements Runnable {
	 final Movie_PlayActivity activity;

	ProgressUpdater(Movie_PlayActivity movie_PlayActivity) {
		this.activity = movie_PlayActivity;
	}

	 public final void run() {
	        // The task reposts itself before the check, so it keeps running every second even
	        // while the video is paused, until it is removed from the handler.
	        activity.handler.postDelayed(this, 1000L);
	        if(activity.videoView.isPlaying()) {
	           activity.samplePosition = activity.videoView.getCurrentPosition();
	           if(activity.lastSamplePosition == activity.samplePosition) {
	              activity.showProgressAnimation();
	           } else {
	              activity.hideProgressAnimation();
	           }

	           activity.lastSamplePosition = activity.samplePosition;
	        }

	     }
}
