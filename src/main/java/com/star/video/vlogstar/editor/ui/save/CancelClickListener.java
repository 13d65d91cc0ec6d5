/*
 * Debounced click handler that the view binding attaches to the title close button. An accepted
 * click calls onClickCancel, which behaves like pressing back.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
	final SaveVideoActivity_ViewBinding binding;
	final SaveVideoActivity activity;
	CancelClickListener(SaveVideoActivity_ViewBinding saveVideoActivityViewBinding, SaveVideoActivity activity) {
		this.binding = saveVideoActivityViewBinding;
		this.activity = activity;
	}
	@Override
	public void doClick(View v) {
		activity.onClickCancel();
	}
}
