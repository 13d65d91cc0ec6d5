package com.star.video.vlogstar.editor.ui.common.widget.timeduration;

class PickerScrollTask implements Runnable {

    final TimeDurationPicker picker;
    final int durationMs;

    PickerScrollTask(TimeDurationPicker picker, int milliseconds) {
        this.picker = picker;
        durationMs = milliseconds;
    }

    @Override
    public void run() {
        // we need to scroll the list to exactly we want
        // current position will be left padding width
        // so we need to subtract padding from distance of x
        int targetX = Math.round(picker.itemWidth * durationMs / 1000f);
        // With itemWidth 40 and 2500 ms, targetX is 100 px.
        picker.recyclerView.scrollBy(targetX - picker.recyclerView.getPaddingLeft(), 0);
    }

}
