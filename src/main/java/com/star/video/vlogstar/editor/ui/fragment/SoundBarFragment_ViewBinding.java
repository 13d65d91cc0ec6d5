/*
 * Binds SoundBarFragment's volume seek bar and done button, and sends clicks on the done and
 * cancel buttons to the fragment through click listeners. The done button goes through a type
 * check, so a layout where it is not an ImageView fails at bind time. Both buttons must exist.
 * unbind clears the fields and listeners, and throws if it is called twice.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SoundBarFragment_ViewBinding implements Unbinder {


    private SoundBarFragment target;

    private View doneButtonView;
    private View cancelButtonView;

    public SoundBarFragment_ViewBinding(final SoundBarFragment soundBarFragment, View view) {
        this.target = soundBarFragment;

        soundBarFragment.mVolumeSeekBar = Utils.findOptionalViewAsType(view, R.id.sbSoundBarVolume, "field 'mVolumeSeekBar'", SeekBar.class);

        View doneButtonView = view.findViewById(R.id.sound_bar_done_button);
        // castView checks that the view is an ImageView and names the field in its error if it is
        // not.
        soundBarFragment.doneButton = Utils.castView(
                doneButtonView,
                R.id.sound_bar_done_button,
                "field 'doneButton'",
                ImageView.class);
        this.doneButtonView = doneButtonView;
        doneButtonView.setOnClickListener(new SoundBarDoneClickListener(this, soundBarFragment));

        View cancelButtonView = view.findViewById(R.id.sound_bar_cancel_button);
        this.cancelButtonView = cancelButtonView;
        cancelButtonView.setOnClickListener(new SoundBarCancelClickListener(this, soundBarFragment));
    }

    @Override
    public void unbind() {
        SoundBarFragment soundBarFragment = this.target;
        if (soundBarFragment != null) {
            this.target = null;
            soundBarFragment.mVolumeSeekBar = null;
            soundBarFragment.doneButton = null;

            // Detaching here means the views no longer refer to the fragment after unbind.
            this.doneButtonView.setOnClickListener(null);
            this.doneButtonView = null;

            this.cancelButtonView.setOnClickListener(null);
            this.cancelButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
