/*
 * Debounced click handler that the view binding attaches to the gallery save button. An accepted
 * click calls onSaveGalleryCLick, which asks the presenter to save to the camera roll.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class GallerySaveClickListener extends DebouncingOnClickListener {
	final SaveVideoActivity_ViewBinding binding;
	final SaveVideoActivity activity;
	GallerySaveClickListener(SaveVideoActivity_ViewBinding saveVideoActivityViewBinding, SaveVideoActivity activity) {
		this.binding = saveVideoActivityViewBinding;
		this.activity = activity;
	}
	@Override
	public void doClick(View v) {
		activity.onSaveGalleryCLick();
	}
}
