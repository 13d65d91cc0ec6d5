/*
 * Routes a click on the Snapchat share screen's cancel button to the activity's onClickCancel. The
 * DebouncingOnClickListener base from ButterKnife drops clicks that arrive in quick succession.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SnapchatCancelListener extends DebouncingOnClickListener {
    final SnapchatShareToActivity_ViewBinding binding;
    final SnapchatShareToActivity activity;

    SnapchatCancelListener(SnapchatShareToActivity_ViewBinding binding, SnapchatShareToActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        activity.onClickCancel();
    }
}
