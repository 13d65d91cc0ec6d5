/*
 * Reacts to the unlock dialog that onClickSubmit shows when a non-pro user submits a filter.
 * Watching an ad applies the filter anyway, subscribing hands off to ExternalLinks, and cancelling
 * reports the dropped unlock to the editor activity.
 */
package com.star.video.vlogstar.editor.ui.tiltshift;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivity;

import unnamed.ExternalLinks;

class EditDialogCallback implements DialogHelper.AdUnlockListener {
    final TiltShiftFragment mTiltShiftFragment;

    EditDialogCallback(TiltShiftFragment tiltShiftFragment) {
        mTiltShiftFragment = tiltShiftFragment;
    }

    @Override
    public void onWatchAd() {
        mTiltShiftFragment.submitFilter();
    }

    @Override
    public void onSubscribe() {
        ExternalLinks.openSubscription(mTiltShiftFragment.getActivity());
    }

    @Override
    public void onCancel() {
        // The host may be missing or of another type, so onUnlockCancelled is called only on a
        // non-null EditVideoActivity.
        if (mTiltShiftFragment.getActivity() != null
                && mTiltShiftFragment.getActivity() instanceof EditVideoActivity) {
            ((EditVideoActivity)mTiltShiftFragment.getActivity()).onUnlockCancelled();
        }
    }
}
