/*
 * Backs the low-disk-space dialog: the positive button saves anyway through
 * ShareManager.saveProject, without the online check or share logging that follow the disk check;
 * other buttons do nothing.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.DialogInterface;

/**
 * Listens to confirm saving with insufficient disk space.
 */
class SaveConfirmListener implements DialogInterface.OnClickListener {
    final ShareManager manager;

    SaveConfirmListener(ShareManager manager) {
        this.manager = manager;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            this.manager.saveProject();
        }
    }
}
