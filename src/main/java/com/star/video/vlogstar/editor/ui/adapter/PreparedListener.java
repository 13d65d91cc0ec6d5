/*
 * Starts the adapter's preview player once it is prepared. Only for media longer than 6000 ms (six
 * seconds) does it also schedule the adapter's preview timer.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

	final ProjectsListAdapter adapter;

	PreparedListener(ProjectsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		adapter.player.start();
		// duration in milliseconds
		if (adapter.player.getDuration() > 6000) {
			adapter.schedulePreviewTimer();
		}
	}
}
