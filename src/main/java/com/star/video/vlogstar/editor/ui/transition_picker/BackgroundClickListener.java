/*
 * Closes the transition picker when the activity's background area is tapped, by running the
 * fragment's dismiss and its exit animation.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.View;

class BackgroundClickListener implements View.OnClickListener {

    final TransitionPickerFragment fragment;

    BackgroundClickListener(TransitionPickerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.dismiss();
    }
}
