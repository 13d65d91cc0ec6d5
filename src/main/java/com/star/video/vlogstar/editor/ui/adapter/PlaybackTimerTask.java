package com.star.video.vlogstar.editor.ui.adapter;

import java.util.TimerTask;

// Pauses the preview playback, rewinds it to the start and schedules the timer again
class PlaybackTimerTask extends TimerTask {

	final ProjectsListAdapter adapter;

	PlaybackTimerTask(ProjectsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// Runs on the Timer thread. If playback has already stopped, the timer is not rescheduled
		// and the loop ends.
		if (adapter.player.isPlaying()) {
			adapter.player.pause();
			adapter.player.seekTo(0);
			adapter.schedulePreviewTimer();
		}
	}
}
