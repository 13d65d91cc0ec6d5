/*
 * Handles a click on one color row by reading the holder's position at click time, marking it
 * selected in the adapter, then reporting the view and position to the adapter's colorListener.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.view.View;

class TextColorClickListener implements View.OnClickListener {

	final TextColorsAdapter adapter;
	final TextColorsAdapter.TextColorViewHolder holder;

	TextColorClickListener(TextColorsAdapter adapter, TextColorsAdapter.TextColorViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		int position = holder.getAdapterPosition();
		adapter.setSelectedPosition(position);
		adapter.colorListener.onPick(v, position);
	}
}
