/*
 * Completable work that runs after a track has been added. It switches the presenter's item type
 * to match the kind of track that was added, and it can select a text track in the view. It then
 * reloads the presenter's items, so the new track is on screen before completion is signalled.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import unnamed.SoundTrack;
import unnamed.TextTrack;
import unnamed.BubbleItem;

/**
 * Sets the presenter's item type to match the added track, then completes.
 */
class TrackAddedHandler implements CompletableOnSubscribe {
    final BubbleItem track;
    /**
     * This flag is read only for text tracks; a sound track is never selected here, whatever the
     * flag says.
     */
    final boolean selectAfterAdd;

    final EditVideoPresenter presenter;

    TrackAddedHandler(EditVideoPresenter presenter, BubbleItem track, boolean selectAfterAdd) {
        this.presenter = presenter;
        this.track = track;
        this.selectAfterAdd = selectAfterAdd;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        // Text tracks set TEXT, and they are selected only when selectAfterAdd is true. Sound
        // tracks set SOUND.
        if (track instanceof TextTrack) {
            // Update current item type.
            presenter.itemType = EditVideoPresenter.ItemType.TEXT;
            if (selectAfterAdd) {
                presenter.getView().onItemSelected(track);
                presenter.trackSelected = true;
            }
        } else if (track instanceof SoundTrack) {
            presenter.itemType = EditVideoPresenter.ItemType.SOUND;
        }
        // Other track types keep the previous itemType, and the bubbles are still reloaded
        // (loadItems). Completion always fires, and onError is never called here.
        presenter.loadItems();
        emitter.onComplete();
    }
}
