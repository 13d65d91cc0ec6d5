/*
 * Resumes the adapter's preview player each time a seek finishes, so a pause followed by seekTo(0)
 * ends in playback again.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.media.MediaPlayer;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {

	final ProjectsListAdapter adapter;

	SeekCompleteListener(ProjectsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		adapter.player.start();
	}
}
