/*
 * Posted by KeyboardLayoutListener to register a global layout listener on the subtitle root
 * view's tree observer again, after the resize it made.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.ViewTreeObserver;

class ReattachLayoutListener implements Runnable {

    final KeyboardLayoutListener owner;
    final ViewTreeObserver.OnGlobalLayoutListener listener;

    ReattachLayoutListener(KeyboardLayoutListener owner, ViewTreeObserver.OnGlobalLayoutListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void run() {
        // mRootView is read when the post runs, so it must still be bound at that time.
        owner.activity.mRootView.getViewTreeObserver().addOnGlobalLayoutListener(listener);
    }
}
