/*
 * Shared helpers for sliding panels. Subclasses use the slide distance in their animations and
 * call close to remove themselves through their fragment manager.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.support.v4.app.Fragment;

/** Base of the editor's popups and panels, which slide in from the bottom of the screen. */
public class BaseFragment extends Fragment {

    /** How far a panel slides: the screen's height, so it starts and ends out of sight. */
    protected float getSlideDistance() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /** Takes the panel off the screen. */
    protected void close() {
        if (getFragmentManager() != null) {
            // commitAllowingStateLoss lets the removal go through even after the activity has
            // saved its state.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
