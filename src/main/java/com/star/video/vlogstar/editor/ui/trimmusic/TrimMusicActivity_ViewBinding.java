/*
 * Wires the trim-music activity's layout to its fields and click handlers in ButterKnife's
 * generated style. The constructor finds each required view, stores it on the activity and
 * attaches a debounced listener that calls back into the activity; unbind reverses all of it. The
 * binding keeps its own references to the five clickable views, because cancel and done have no
 * field on the activity and every listener must be detached later.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TrimMusicActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by unbind; null afterwards marks the binding as already
     * cleared.
     */
    private TrimMusicActivity target;
    private View fadeInView;
    /**
     * Clickable views kept only so unbind can remove their listeners.
     */
    private View fadeOutView, playView, cancelView, doneView;

    public TrimMusicActivity_ViewBinding(TrimMusicActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id
        // is missing or the view has the wrong type.
        target.mStartMusicView = Utils.findRequiredViewAsType(source, R.id.start_audio_view, "field 'mStartMusicView'", TrimAudioWaveView.class);
        target.mStopMusicView = Utils.findRequiredViewAsType(source, R.id.end_audio_view, "field 'mStopMusicView'", TrimAudioWaveView.class);
        target.mStartTimeTV = Utils.findRequiredViewAsType(source, R.id.start_time_tv, "field 'mStartTimeTV'", TextView.class);
        target.mStopTimeTV = Utils.findRequiredViewAsType(source, R.id.stop_time_tv, "field 'mStopTimeTV'", TextView.class);
        // The fade-in view is looked up once and then used both as the TextView field and as the
        // click target.
        view = Utils.findRequiredView(source, R.id.fade_in_toggle_button, "field 'fadeInButton' and method 'onFadeButtonClicked'");
        target.fadeInButton = Utils.castView(view, R.id.fade_in_toggle_button, "field 'fadeInButton'", TextView.class);
        this.fadeInView = view;
        // Both fade toggles call the same activity method, which gets the clicked view to tell
        // them apart.
        view.setOnClickListener(new FadeInClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.fade_out_toggle_button, "field 'fadeOutButton' and method 'onFadeButtonClicked'");
        target.fadeOutButton = Utils.castView(view, R.id.fade_out_toggle_button, "field 'fadeOutButton'", TextView.class);
        this.fadeOutView = view;
        view.setOnClickListener(new FadeOutClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.trim_music_play_button, "field 'mPlayButton' and method 'onPlayButtonClicked'");
        target.mPlayButton = Utils.castView(view, R.id.trim_music_play_button, "field 'mPlayButton'", ImageButton.class);
        this.playView = view;
        view.setOnClickListener(new PlayClickListener(this, target));
        // The ad container is only stored; it gets no click listener.
        target.adLayout = Utils.findRequiredViewAsType(source, R.id.trim_music_ad_layout, "field 'adLayout'", ViewGroup.class);
        // Cancel and done are bound only to methods, so the activity holds no field for them.
        view = Utils.findRequiredView(source, R.id.top_bar_cancel_button, "method 'onClickCancel'");
        this.cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.top_bar_done_button, "method 'onClickDone'");
        this.doneView = view;
        view.setOnClickListener(new DoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        var target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the activity's view fields drops its references to the layout once unbound.
        target.mStartMusicView = null;
        target.mStopMusicView = null;
        target.mStartTimeTV = null;
        target.mStopTimeTV = null;
        target.fadeInButton = null;
        target.fadeOutButton = null;
        target.mPlayButton = null;
        target.adLayout = null;
        // Each stored view's listener is removed before the reference is dropped, so those views
        // no longer call into the activity.
        fadeInView.setOnClickListener(null);
        fadeInView = null;
        fadeOutView.setOnClickListener(null);
        fadeOutView = null;
        playView.setOnClickListener(null);
        playView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        doneView.setOnClickListener(null);
        doneView = null;
    }
}
