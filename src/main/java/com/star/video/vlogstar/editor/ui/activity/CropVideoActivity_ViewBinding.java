/*
 * Binds CropVideoActivity's view fields from a source view, wires its cancel and done buttons to
 * listener objects, and undoes both in unbind. Required lookups throw when the id is missing.
 * Optional lookups and plain findViewById calls leave the field null, so mLetterboxRecyclerView,
 * mVideoLayout, mVideoView, mPlayButton and mTopAdLayout may be null in layouts without them.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;

import butterknife.internal.Utils;

public class CropVideoActivity_ViewBinding implements Unbinder {
    private CropVideoActivity target;

    private View cancelButton;
    private View doneButton;

    public CropVideoActivity_ViewBinding(CropVideoActivity target, View source) {
        this.target = target;

        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
        target.mCropView = Utils.findRequiredViewAsType(source, R.id.vCropView, "field 'mCropView'", TouchImageView.class);
        target.mLetterboxRecyclerView = Utils.findOptionalViewAsType(source, R.id.rvLetterBox, "field 'mLetterboxRecyclerView'", RecyclerView.class);
        target.mVideoLayout = source.findViewById(R.id.flCropVideoLayout);
        target.mVideoView = Utils.findOptionalViewAsType(source, R.id.textureViewCropVideo, "field 'mVideoView'", TextureView.class);
        target.mPlayButton = source.findViewById(R.id.buttonCropPlay);
        target.mTopAdLayout = Utils.findOptionalViewAsType(source, R.id.llCropVideoTopAd, "field 'mTopAdLayout'", ViewGroup.class);
        View view;
        // The quoted description names the bound method and only feeds the error message if the
        // view is missing.
        view = Utils.findRequiredView(source, R.id.edit_subscreen_cancel_button, "method 'onClickCancel'");
        cancelButton = view;
        // The listener holds both this binding and the target activity; the button is kept so
        // unbind can detach it.
        view.setOnClickListener(new CropCancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.edit_subscreen_done_button, "method 'onClickDone'");
        doneButton = view;
        view.setOnClickListener(new CropDoneClickListener(this, target));
    }

    @Override
    public void unbind() {
        CropVideoActivity target = this.target;
        if (target == null) {
            // A second unbind fails fast rather than working on cleared fields.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRootView = null;
        target.mCropView = null;
        target.mLetterboxRecyclerView = null;
        target.mVideoLayout = null;
        target.mVideoView = null;
        target.mPlayButton = null;
        target.mTopAdLayout = null;

        // Detaching the listeners drops the buttons' references to them, and with that to this
        // binding and the activity.
        cancelButton.setOnClickListener(null);
        cancelButton = null;
        doneButton.setOnClickListener(null);
        doneButton = null;
    }
}
