/*
 * Answers the GIF unlock dialog opened by ShareManager.prepareGifShare: the ad choice goes on to
 * the GIF share, subscribing opens the subscription page, and cancelling marks the manager
 * confirmed and tells the view to confirm the save.
 */
package com.star.video.vlogstar.editor.ui.save;

import unnamed.ExternalLinks;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

/** Callback of the dialog that unlocks sharing as GIF */
class SaveDialogCallback implements DialogHelper.AdUnlockListener {
    final ShareManager manager;

    SaveDialogCallback(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onWatchAd() {
        this.manager.shareAsGif();
    }

    @Override
    public void onSubscribe() {
        ExternalLinks.openSubscription(this.manager.view.getContext());
    }

    @Override
    public void onCancel() {
        this.manager.confirmed = true;
        this.manager.view.onConfirmSave();
    }
}
