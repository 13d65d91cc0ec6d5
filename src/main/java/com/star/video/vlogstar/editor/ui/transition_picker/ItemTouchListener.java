/*
 * Lets touches on a row's image also drive the row layout, whose click listener then reports the
 * tap.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

    final TransitionPickerAdapter adapter;
    final TransitionPickerAdapter.TransitionPickerViewHolder holder;

    ItemTouchListener(TransitionPickerAdapter adapter, TransitionPickerAdapter.TransitionPickerViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    // Forwards touches on the image to the item layout without consuming them.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        holder.itemLayout.onTouchEvent(event);
        // Returning false leaves the event for the image view's own handling as well.
        return false;
    }
}
