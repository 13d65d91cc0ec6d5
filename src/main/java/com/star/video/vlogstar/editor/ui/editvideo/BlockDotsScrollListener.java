package com.star.video.vlogstar.editor.ui.editvideo;

import com.takusemba.multisnaprecyclerview.g;

/**
 * Keeps the page dots in step with the tool pager.
 */
class BlockDotsScrollListener implements g {

    final EditVideoActivity activity;

    BlockDotsScrollListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        activity.toolbarBlockDotsView.setSelectedPosition(index);
    }
}
