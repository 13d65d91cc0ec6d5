/*
 * Draws a horizontally centered row of dotCount short line segments, stroking the one at
 * selectedIndex white and the rest in the grey resource color. updateTotalWidth recomputes the
 * row's width whenever the count changes and once while the paints are built, and onDraw uses that
 * width to center the row. The instance initializers for dotWidth and dotSpacing run before either
 * constructor body, so the first width calculation sees real values.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.star.video.vlogstar.editor.R;

import unnamed.DisplayUtils;

public class ToolbarBlockDotsView extends View {
    private final int dotWidth = DisplayUtils.dp(24);
    private final int dotSpacing = DisplayUtils.dp(6);
    private int dotCount = 3;
    private float totalWidth;
    private int selectedIndex;
    private Paint normalPaint;
    private Paint selectedPaint;

    public ToolbarBlockDotsView(Context context) {
        super(context);
        initPaints();
    }

    public ToolbarBlockDotsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints();
    }

    private void updateTotalWidth() {
        // There is one gap fewer than segments; with the default 3 dots this is 3*24dp + 2*6dp =
        // 84dp.
        totalWidth = dotCount * dotWidth + (dotCount - 1) * dotSpacing;
    }

    public void setSelectedIndex(int index) {
        // A negative index is ignored and the old selection stays; an index at or past dotCount
        // highlights no segment, because no loop index in onDraw matches it.
        if (index >= 0) {
            this.selectedIndex = index;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the leftover width goes on each side, e.g. a 200dp-wide view with the default 84dp
        // row starts at 58dp; every segment sits on the vertical middle.
        float left = (getWidth() - totalWidth) / 2;
        float y = getHeight() / 2;
        for (int i = 0; i < dotCount; i++) {
            float startX = left + (dotWidth + dotSpacing) * i;
            canvas.drawLine(startX, y, startX + dotWidth, y, selectedIndex == i ? selectedPaint : normalPaint);
        }
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
        updateTotalWidth();
    }

    private void initPaints() {
        normalPaint = new Paint();
        normalPaint.setColor(getResources().getColor(R.color.background_grey));
        normalPaint.setStrokeWidth(DisplayUtils.dp(2));
        normalPaint.setStyle(Paint.Style.STROKE);
        selectedPaint = new Paint();
        selectedPaint.setColor(Color.WHITE);
        selectedPaint.setStrokeWidth(DisplayUtils.dp(2));
        selectedPaint.setStyle(Paint.Style.STROKE);
        updateTotalWidth();
    }
}
