/*
 * Turns the three choices of the ad-unlock dialog into view actions: show an ad, open the
 * subscription, or, on cancel, start the voice tool.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

class ToolDialogCallback implements DialogHelper.AdUnlockListener {

    final EditVideoPresenter presenter;

    ToolDialogCallback(EditVideoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onWatchAd() {
        presenter.getView().showAd();
    }

    @Override
    public void onSubscribe() {
        presenter.getView().openSubscription();
    }

    @Override
    public void onCancel() {
        presenter.getView().startVoiceTool();
        // Only the cancel path records a pending tool; the ad and subscribe paths leave
        // pendingTool as it was.
        presenter.pendingTool = EditVideoPresenter.ToolType.TOOL_VOICE;
    }
}
