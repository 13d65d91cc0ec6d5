/*
 * Background task that runs only when applyVolume is set. It saves an undo state, writes the
 * volume to the presenter's current clip and stores it, refreshing the project before and after,
 * and the view then replaces the clip with the updated one. With applyVolume false it changes
 * nothing and still returns true.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import unnamed.BackgroundTask;

class VolumeChangeTask extends BackgroundTask<Boolean> {
    final EditVideoPresenter presenter;
    final boolean applyVolume;
    final int volume;

    VolumeChangeTask(EditVideoPresenter presenter, boolean applyVolume, int volume) {
        this.presenter = presenter;
        this.applyVolume = applyVolume;
        this.volume = volume;
    }

    @Override
    public Boolean doInBackground() throws Exception {
        if (applyVolume) {
            presenter.project.refresh();
            presenter.saveUndoState();
            presenter.currentClip.setVolume(volume);
            presenter.currentClip.update();
            presenter.project.refresh();
        }
        return true;
    }

    /** A written volume shows as an edit (Undo turns on). */
    @Override
    public void onPostExecute(Boolean result) {
        if (applyVolume) {
            presenter.getView().replaceClip(presenter.currentClip);
        }
    }
}
