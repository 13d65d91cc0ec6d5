/*
 * Every editor action reaches validateAndPost, whatever actionId or key event arrives. Returning
 * true tells the field the action was handled.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the password field posts, as the Post button does.
 */
class DialogEditorActionListener implements TextView.OnEditorActionListener {
    final SnapchatShareDialog dialog;

    DialogEditorActionListener(SnapchatShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        dialog.validateAndPost();
        return true;
    }
}
