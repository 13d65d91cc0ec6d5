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
    public Boolean call() throws Exception {
        if (applyVolume) {
            presenter.project.refresh();
            presenter.saveUndoState();
            presenter.currentClip.setVolume(volume);
            presenter.currentClip.update();
            presenter.project.refresh();
        }
        return true;
    }
}
