/*
 * Shows the error dialog for a video playback failure, built from string resources with the
 * fragment's current activity as context and null as the last argument.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

class MoviePlayerVideoErrorTask implements Runnable {
  final MoviePlayerFragment fragment;

  MoviePlayerVideoErrorTask(MoviePlayerFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    // getActivity() is read when the task runs, not when it is created.
    DialogHelper.createDialogFromStringResIds(fragment.getActivity(), R.string.error, R.string.movie_player_error_video, null);
  }
}
