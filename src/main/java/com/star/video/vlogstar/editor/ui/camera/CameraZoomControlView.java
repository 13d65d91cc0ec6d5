/*
 * Horizontal zoom slider that draws a track with a ring-shaped knob, whose x position maps
 * zoomLevel from 0 at the left inset to 1 at the right. ZoomControlTouchListener is set at
 * construction. It drags the knob, writes zoomLevel and notifies the ZoomLevelChangedListener.
 * setZoomLevel moves the knob without notifying anyone. Knob radius and inset come from onLayout,
 * so they stay zero until the view is first laid out with a non-zero size.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.star.video.vlogstar.editor.R;

public class CameraZoomControlView extends View {

  private Paint trackPaint;
  private Paint knobHolePaint;
  private Paint knobPaint;

  int knobRadius = 0;
  private int knobHoleRadius = 0;

  /**
   * Fixed in pixels, not scaled by screen density.
   */
  private final int trackStrokeWidth = 14;
  int trackInset = 0;

  float zoomLevel = 0F;
  boolean dragging = false;

  ZoomLevelChangedListener zoomLevelChangedListener;

  public interface ZoomLevelChangedListener {

    public void onZoomLevelChanged(float zoomLevel);
  }

  public CameraZoomControlView(Context context) {
    super(context);
    initPaints(context);
  }

  /**
   * Example: with width 200 and height 40, knobRadius and trackInset are 15, so zoom 0.5 puts the
   * knob at 15 + 170 × 0.5 = 100.
   */
  final float getToggleCenterPosition() {
    return trackInset + (getWidth() - trackInset * 2) * zoomLevel;
  }

  public float getCurrentZoomLevel() {
    return zoomLevel;
  }

  @Override
  public void onDraw(Canvas canvas) {
    float knobCenterX = getToggleCenterPosition();
    canvas.drawLine(trackInset, getHeight() / 2, getWidth() - trackInset, getHeight() / 2, trackPaint);
    canvas.drawCircle(knobCenterX, getHeight() / 2, knobRadius, knobPaint);
    // The hole uses CLEAR transfer mode, so it erases the knob's center instead of painting a
    // color, which leaves a ring.
    canvas.drawCircle(knobCenterX, getHeight() / 2, knobHoleRadius, knobHolePaint);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    int width = right - left;
    int height = bottom - top;
    if (width > 0 && height > 0) {
      // The knob takes 78% of the half height and the hole 85% of that. For a height of 40:
      // (int)15.6 = 15 and (int)12.75 = 12. Using the radius as the inset keeps the knob inside
      // the view at both ends.
      knobRadius = (int) ((height / 2) * 0.78D);
      knobHoleRadius = (int) (knobRadius * 0.85D);
      trackInset = knobRadius;
      invalidate();
    }
  }

  /**
   * Does not notify the listener, so a level pushed in from the camera side is not sent back out.
   * No clamping is applied.
   */
  public void setZoomLevel(float zoomLevel) {
    this.zoomLevel = zoomLevel;
    invalidate();
  }

  public void setZoomLevelChangedListener(ZoomLevelChangedListener listener) {
    zoomLevelChangedListener = listener;
  }

  private void initPaints(Context context) {

    trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    trackPaint.setColor(getResources().getColor(R.color.gray_semi_transparent));
    trackPaint.setStrokeWidth(trackStrokeWidth);
    trackPaint.setStrokeCap(Paint.Cap.ROUND);

    knobHolePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    knobHolePaint.setColor(getResources().getColor(R.color.black));
    knobHolePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

    knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    knobPaint.setColor(getResources().getColor(R.color.camera_primary));

    setOnTouchListener(new ZoomControlTouchListener(this));
  }

  public CameraZoomControlView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaints(context);
  }

  public CameraZoomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaints(context);
  }
}
