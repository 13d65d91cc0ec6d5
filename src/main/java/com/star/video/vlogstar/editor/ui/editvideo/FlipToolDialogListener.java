/*
 * Answers the unlock dialog for the flip tool. Watching an ad or subscribing is forwarded to the
 * view, and cancel closes the dialog.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

class FlipToolDialogListener implements DialogHelper.AdUnlockListener {
    final EditVideoPresenter presenter;

    FlipToolDialogListener(EditVideoPresenter presenter) {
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
        presenter.getView().closeDialog();
        // Cancel still records flip as the presenter's pendingTool, and does so after the dialog
        // is closed.
        presenter.pendingTool = EditVideoPresenter.ToolType.TOOL_FLIP;
    }
}
