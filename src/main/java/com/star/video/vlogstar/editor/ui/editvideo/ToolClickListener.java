/*
 * Handles a tap on a toolbar item: it pauses playback if a player view exists, then passes the
 * clicked position to the presenter with false as the flag.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.view.View;

import unnamed.OnItemClickListener;

class ToolClickListener implements OnItemClickListener {

    final EditVideoActivity activity;

    ToolClickListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View v, int position) {
        if (activity.playerView != null) {
            activity.playerView.pause();
        }

        activity.presenter.onToolSelected(position, false);
    }
}
