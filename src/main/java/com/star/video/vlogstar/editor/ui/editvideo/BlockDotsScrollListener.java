/*
 * Passes each snap index of the snapping list straight to the activity's toolbar dots view as its
 * selected index.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.takusemba.multisnaprecyclerview.OnSnapListener;

class BlockDotsScrollListener implements OnSnapListener {

    final EditVideoActivity activity;

    BlockDotsScrollListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void snapped(int index) {
        activity.toolbarBlockDotsView.setSelectedIndex(index);
    }
}
