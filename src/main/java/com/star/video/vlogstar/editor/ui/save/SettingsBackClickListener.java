/*
 * Debounced click handler that the view binding attaches to the title back button. An accepted
 * click calls onSettingsBackCLick, which returns to the main share page.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SettingsBackClickListener extends DebouncingOnClickListener {
	final SaveVideoActivity_ViewBinding binding;
	final SaveVideoActivity activity;
	SettingsBackClickListener(SaveVideoActivity_ViewBinding saveVideoActivityViewBinding, SaveVideoActivity activity) {
		this.binding = saveVideoActivityViewBinding;
		this.activity = activity;
	}
	@Override
	public void doClick(View v) {
		activity.onSettingsBackCLick();
	}
}
