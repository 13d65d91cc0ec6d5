/*
 * Stacks a down arrow, a horizontally scrolling list of one-second rows under a gradient overlay,
 * and an up arrow, all centered. The selected duration is read from how far the list has scrolled.
 * A scroll listener keeps scrollFraction, the scroll offset in item widths, and forwards it to the
 * registered listener. setDuration posts a task that scrolls the list by the pixel distance for
 * the requested milliseconds. Left padding of half the view width, with clipping off, puts row 0
 * at the center when the offset is 0.
 */
package com.star.video.vlogstar.editor.ui.common.widget.timeduration;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.star.video.vlogstar.editor.R;

import unnamed.DisplayUtils;

public class TimeDurationPicker extends LinearLayout {

    OnDurationChangeListener listener;
    RecyclerView recyclerView;
    int itemWidth;

    /**
     * Scroll offset divided by itemWidth; one item stands for one second, so 2.5 means 2500 ms.
     */
    float scrollFraction;

    public TimeDurationPicker(Context context) {
        super(context);
        initViews(context);
    }

    public TimeDurationPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public int getDuration() {
        // Example: a scrollFraction of 2.5 rounds to 2500 ms.
        return Math.round(1000f * scrollFraction);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The padding depends on the current width, so it is recomputed on every resize.
        updatePadding();
    }

    public void setDuration(int milliseconds) {
        // The scroll is posted to the list's queue, not done inside this call.
        recyclerView.post(new PickerScrollTask(this, milliseconds));
    }

    public void setTimeDurationUpdateListener(OnDurationChangeListener listener) {
        this.listener = listener;
    }

    private void initViews(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // Both arrows share one params object of 12 by 6 dp.
        LayoutParams indicatorLayoutParams = new LayoutParams(DisplayUtils.dpToPx(12.0F), DisplayUtils.dpToPx(6.0F));

        ImageView topIndicator = new ImageView(context);
        topIndicator.setLayoutParams(indicatorLayoutParams);
        topIndicator.setImageResource(R.drawable.time_duration_indicator_down);
        addView(topIndicator);

        // Height 0 with weight 1 gives the list area all the height left after the two arrows.
        LayoutParams recyclerViewLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
        FrameLayout recyclerViewLayout = new FrameLayout(context);
        recyclerViewLayout.setLayoutParams(recyclerViewLayoutParams);

        recyclerView = new RecyclerView(context);
        recyclerView.setHasFixedSize(true);
        // With clipping off, rows also draw inside the left padding, so rows stay visible on both
        // sides of the center.
        recyclerView.setClipToPadding(false);
        recyclerView.setBackgroundResource(R.color.background_grey);
        recyclerViewLayout.addView(recyclerView);

        ImageView backgroundView = new ImageView(context);
        backgroundView.setImageResource(R.drawable.time_duration_gradient);
        backgroundView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Added after the list, so the gradient draws on top of it.
        recyclerViewLayout.addView(backgroundView);

        addView(recyclerViewLayout);

        ImageView bottomIndicator = new ImageView(context);
        bottomIndicator.setLayoutParams(indicatorLayoutParams);
        bottomIndicator.setImageResource(R.drawable.time_duration_indicator_up);
        addView(bottomIndicator);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        TimeDurationAdapter adapter = new TimeDurationAdapter();
        recyclerView.setAdapter(adapter);

        // Pixel width of one row. The scroll listener divides by it and the scroll task multiplies
        // by it to convert between pixels and seconds.
        itemWidth = getResources().getDimensionPixelSize(R.dimen.time_duration_item_width);
        recyclerView.addOnScrollListener(new PickerScrollListener(this));
    }

    private void updatePadding() {
        final int width = getWidth();
        // Example: a picker 720 px wide gets 360 px of left padding.
        recyclerView.setPadding(width / 2, 0, 0, 0);
    }

    public interface OnDurationChangeListener {
        /**
         * Receives scrollFraction, which counts item widths (seconds), not milliseconds.
         */
        void onDurationChanged(float seconds);
    }

}
