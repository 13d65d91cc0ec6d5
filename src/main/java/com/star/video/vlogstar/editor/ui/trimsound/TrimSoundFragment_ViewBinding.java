/*
 * Binds the trim-sound fragment's layout in ButterKnife's generated style. The constructor assigns
 * each required view to a field on the fragment and attaches click listeners to the fade toggles
 * and the done and cancel buttons. It keeps those four views so unbind can detach them. The
 * buttons are stored as plain View fields with no cast.
 */
package com.star.video.vlogstar.editor.ui.trimsound;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.ContinuousClickImageView;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimAudioWaveView;

import butterknife.internal.Utils;

public class TrimSoundFragment_ViewBinding implements Unbinder {

    /**
     * Cleared by unbind; a null target means unbind already ran.
     */
    private TrimSoundFragment target;
    private View fadeInView, fadeOutView, doneView, cancelView;

    public TrimSoundFragment_ViewBinding(TrimSoundFragment target, View source) {
        this.target = target;
        View view;
        // A missing id makes findRequiredView throw an IllegalStateException that quotes the field
        // and method description.
        view = Utils.findRequiredView(source, R.id.trim_song_fade_in_toggle_button, "field 'fadeInButton' and method 'onFadeButtonClicked'");
        target.fadeInButton = view;
        this.fadeInView = view;
        // The fade-in toggle reaches onFadeButtonClicked through FadeClickListener, which passes
        // the tapped view along.
        view.setOnClickListener(new FadeClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.trim_song_fade_out_toggle_button, "field 'fadeOutButton' and method 'onFadeButtonClicked'");
        target.fadeOutButton = view;
        this.fadeOutView = view;
        // Fade-out gets its own listener class, built from the same binding and fragment.
        view.setOnClickListener(new FadeButtonListener(this, target));
        target.startTimeTextView = Utils.findRequiredViewAsType(source, R.id.trim_song_start_time_text_view, "field 'startTimeTextView'", TextView.class);
        target.stopTimeTextView = Utils.findRequiredViewAsType(source, R.id.trim_song_stop_time_text_view, "field 'stopTimeTextView'", TextView.class);
        // The wave view and frame buttons are typed lookups, so a view of another class also
        // throws.
        target.audioWaveView = Utils.findRequiredViewAsType(source, R.id.trim_song_audio_wave_view, "field 'audioWaveView'", TrimAudioWaveView.class);
        target.previousFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_song_previous_value_button, "field 'previousFrameButton'", ContinuousClickImageView.class);
        target.nextFrameButton = Utils.findRequiredViewAsType(source, R.id.trim_song_next_value_button, "field 'nextFrameButton'", ContinuousClickImageView.class);
        // The done button is both a field, letting the fragment enable or disable it, and a click
        // target.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "field 'doneButton' and method 'onClickDone'");
        target.doneButton = view;
        this.doneView = view;
        view.setOnClickListener(new DoneButtonListener(this, target));
        // Cancel is bound only to a listener, so the fragment has no field for it.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        this.cancelView = view;
        view.setOnClickListener(new CancelButtonListener(this, target));
    }

    @Override
    public void unbind() {
        var target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this the fragment's view fields are null until the next bind.
        target.fadeInButton = null;
        target.fadeOutButton = null;
        target.startTimeTextView = null;
        target.stopTimeTextView = null;
        target.audioWaveView = null;
        target.previousFrameButton = null;
        target.nextFrameButton = null;
        target.doneButton = null;
        // Each listener is detached before the view is dropped, so taps no longer reach the
        // fragment.
        fadeInView.setOnClickListener(null);
        fadeInView = null;
        fadeOutView.setOnClickListener(null);
        fadeOutView = null;
        doneView.setOnClickListener(null);
        doneView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
