/*
 * Forwards the audio lists delivered through the ProjectFinalizer callback to the activity's
 * player view, and drops them when there is no player view.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.entity.AudioData;

import java.util.Collection;
import java.util.List;

import unnamed.ProjectFinalizer;

class AudioListListener implements ProjectFinalizer.AudioCallback {

    final EditVideoActivity activity;

    AudioListListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioListLoaded(Collection<AudioData> audioList) {
        // Reads playerView at callback time, so a list that arrives while it is null is discarded
        // rather than kept for later.
        if (activity.playerView != null) {
            activity.playerView.setAudioList(audioList);
        }
    }

    @Override
    public void onSortedMusicListLoaded(List<AudioData> musicList) {
        if (activity.playerView != null) {
            activity.playerView.setSortedMusicList(musicList);
        }
    }
}
