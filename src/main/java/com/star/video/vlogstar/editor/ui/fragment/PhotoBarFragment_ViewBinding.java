/*
 * Binds PhotoBarFragment's duration text, seek bar and done button from its layout, and wires the
 * done and cancel buttons to click listeners that hold this binding and the fragment. The text and
 * seek bar are optional and may be null. Both buttons must be present, because setOnClickListener
 * is called on them directly. unbind clears the fragment's fields and detaches both click
 * listeners, and may run only once.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class PhotoBarFragment_ViewBinding implements Unbinder {


    private PhotoBarFragment target;

    private View doneButtonView;
    private View cancelButtonView;

    public PhotoBarFragment_ViewBinding(final PhotoBarFragment photoBarFragment, View view) {
        this.target = photoBarFragment;

        photoBarFragment.mDurationText = Utils.findOptionalViewAsType(view, R.id.tvPhotoDurationText, "field 'mDurationText'", TextView.class);
        photoBarFragment.mPhotoDurationSeekBar = Utils.findOptionalViewAsType(view, R.id.sbPhotoDuration, "field 'mPhotoDurationSeekBar'", SeekBar.class);

        View doneButtonView = view.findViewById(R.id.duration_bar_done_button);
        photoBarFragment.doneButton = doneButtonView;
        // Kept here so unbind can detach the listener after the fragment's own field has been
        // cleared.
        this.doneButtonView = doneButtonView;
        doneButtonView.setOnClickListener(new PhotoBarDoneClickListener(this, photoBarFragment));

        View cancelButtonView = view.findViewById(R.id.duration_bar_cancel_button);
        this.cancelButtonView = cancelButtonView;
        cancelButtonView.setOnClickListener(new PhotoBarCancelClickListener(this, photoBarFragment));
    }

    @Override
    public void unbind() {
        PhotoBarFragment photoBarFragment = this.target;
        if (photoBarFragment != null) {
            this.target = null;
            photoBarFragment.mDurationText = null;
            photoBarFragment.mPhotoDurationSeekBar = null;
            photoBarFragment.doneButton = null;

            // Removing the listeners means the buttons no longer refer to the fragment after
            // unbind.
            this.doneButtonView.setOnClickListener(null);
            this.doneButtonView = null;

            this.cancelButtonView.setOnClickListener(null);
            this.cancelButtonView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
