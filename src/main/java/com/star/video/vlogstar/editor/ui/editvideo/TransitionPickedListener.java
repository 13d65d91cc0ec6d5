/*
 * Reacts to a picked transition. It hides the transition picker, brings back the edit controls,
 * logs the type's name and passes the type to the presenter's setTransition.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import com.star.video.vlogstar.editor.ui.transition_picker.TransitionPickerFragment;

import unnamed.Logger;
import unnamed.Transitions;

class TransitionPickedListener implements TransitionPickerFragment.OnTransitionSelectedListener {
    final EditVideoActivity activity;

    TransitionPickedListener(EditVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTransitionSelected(Transitions.Type type) {
        activity.hideTransitionPicker();

        activity.showEditControls();

        Logger.logFormat("onTransitionPicked: %s", type.name());
        activity.presenter.setTransition(type);
    }
}
