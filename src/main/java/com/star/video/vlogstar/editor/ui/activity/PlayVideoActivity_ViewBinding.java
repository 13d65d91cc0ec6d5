/*
 * Binds PlayVideoActivity's layout views into its package-visible fields and attaches a
 * PlayDoneClickListener to the done button. unbind undoes both steps. Each lookup goes through
 * ButterKnife's findRequiredView variants, which fail when the id is absent or the view has the
 * wrong type. The quoted description is used only in that error message.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class PlayVideoActivity_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; a null value marks the bindings as cleared.
     */
    private PlayVideoActivity target;

    /**
     * Kept so that unbind can detach its click listener.
     */
    private View doneButton;

    public PlayVideoActivity_ViewBinding(PlayVideoActivity target, View source) {
        this.target = target;

        target.playerContainer = Utils.findRequiredViewAsType(source, R.id.play_video_player_container, "field 'playerContainer'", ViewGroup.class);
        target.fullscreenBarLayout = Utils.findRequiredView(source, R.id.fullscreen_bar_layout, "field 'fullscreenBarLayout'");
        target.fullscreenSeekBar = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_duration_seek_bar, "field 'fullscreenSeekBar'", SeekBar.class);
        target.fullscreenTimeLeftTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_left_text_view, "field 'fullscreenTimeLeftTextView'", TextView.class);
        target.fullscreenTimeRightTextView = Utils.findRequiredViewAsType(source, R.id.fullscreen_bar_time_right_text_view, "field 'fullscreenTimeRightTextView'", TextView.class);

        doneButton = Utils.findRequiredView(source, R.id.fullscreen_bar_done_button, "method 'onDoneClicked'");
        doneButton.setOnClickListener(new PlayDoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        PlayVideoActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before the fields, so a second unbind hits the check above and
        // throws.
        this.target = null;

        target.playerContainer = null;
        target.fullscreenBarLayout = null;
        target.fullscreenSeekBar = null;
        target.fullscreenTimeLeftTextView = null;
        target.fullscreenTimeRightTextView = null;

        // Dropping the listener releases its references to this binding and the activity.
        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
