/*
 * Forwards the video picker's two choices to the activity: record maps to recordNewClip, and album
 * maps to importClip.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.fragment.VideoPickerFragment;

class VideoPickerCallback implements VideoPickerFragment.VideoPickerListener {
    final EditVideoActivity activity;

    VideoPickerCallback(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordClicked() {
        activity.recordNewClip();
    }

    @Override
    public void onAlbumClicked() {
        activity.importClip();
    }
}
