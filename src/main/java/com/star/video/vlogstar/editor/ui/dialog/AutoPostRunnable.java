/*
 * Calls the share dialog's validateAndPost when run; the dialog it acts on is the one given at
 * construction.
 */
package com.star.video.vlogstar.editor.ui.dialog;

/**
 * Posted when a saved login has hidden the form: starts the share without input.
 */
class AutoPostRunnable implements Runnable {
    final SnapchatShareDialog dialog;

    AutoPostRunnable(SnapchatShareDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.validateAndPost();
    }
}
