/*
 * Holds one pending flag for ChooseStyleActivity, which it is attached to; the flag starts false
 * and changes only through setPending.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import unnamed.BasePresenter;

public class PendingFlagHolder extends BasePresenter<ChooseStyleActivity> {

    private boolean pending = false;

    public void setPending(boolean pending) {
        this.pending = pending;
    }

    public boolean isPending() {
        return pending;
    }
}
