/*
 * Fits the subtitle screen's root view above the soft keyboard, showing the color and font pickers
 * only while the keyboard is open. On each global layout pass it detaches itself, measures the
 * visible window frame and writes the new height into the shared layout params. It then requests
 * layout and posts a ReattachLayoutListener that registers it again, so it is not registered while
 * it changes the layout.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SubtitleSettingsActivity activity;
    final FrameLayout.LayoutParams layoutParams;
    private final Rect visibleFrame;

    KeyboardLayoutListener(SubtitleSettingsActivity activity, FrameLayout.LayoutParams layoutParams) {
        this.activity = activity;
        this.layoutParams = layoutParams;
        this.visibleFrame = new Rect();
    }

    @Override
    public void onGlobalLayout() {
        activity.mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

        int screenHeight = activity.mRootView.getRootView().getHeight();
        activity.mRootView.getWindowVisibleDisplayFrame(visibleFrame);
        // Keyboard height is the part of the root height outside the visible frame: root 2000,
        // frame top 60 and bottom 1260 give 2000 + 60 - 1260 = 800.
        int keypadHeight = screenHeight + visibleFrame.top - visibleFrame.bottom;

        // Anything up to 10% of the root height (200 for 2000) counts as no keyboard.
        if (keypadHeight > (int) (screenHeight * 0.1)) {
            // With the numbers above the root shrinks to 2000 - 800 = 1200.
            layoutParams.height = screenHeight - keypadHeight;
            activity.mColorsRecyclerView.setVisibility(View.VISIBLE);
            activity.mFontsRecyclerView.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = screenHeight;
            activity.mColorsRecyclerView.setVisibility(View.GONE);
            activity.mFontsRecyclerView.setVisibility(View.GONE);
        }

        activity.mRootView.requestLayout();
        activity.mRootView.post(new ReattachLayoutListener(this,this));
    }

}
