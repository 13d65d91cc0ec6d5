/*
 * Converts each horizontal scroll of the picker's list into a count of item widths. It stores that
 * count on the picker and passes it to the picker's listener if one is set.
 */
package com.star.video.vlogstar.editor.ui.common.widget.timeduration;

import android.support.v7.widget.RecyclerView;

class PickerScrollListener extends RecyclerView.OnScrollListener {

    final TimeDurationPicker picker;

    PickerScrollListener(TimeDurationPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        float currentX = recyclerView.computeHorizontalScrollOffset();
        // Example: an offset of 150 px with itemWidth 50 gives 3.0, which getDuration reports as
        // 3000 ms.
        picker.scrollFraction = currentX / picker.itemWidth;

        if (picker.listener != null) {
            picker.listener.onDurationChanged(picker.scrollFraction);
        }
    }

}
