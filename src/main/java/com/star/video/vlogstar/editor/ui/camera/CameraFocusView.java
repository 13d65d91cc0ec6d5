/*
 * Draws a stroked square focus marker around a touch point and animates it shrinking.
 * startFocusAnimation records the point, sets focusActive and starts a 500 ms animator that runs
 * from FOCUS_SIZE_MAX down to FOCUS_SIZE_MIN. Its update and end listeners receive this view.
 * onDraw uses currentSize as the square's half-side. Touch listeners that callers set are wrapped
 * in FocusTouchListener. The package-visible fields are there for those helper classes.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.star.video.vlogstar.editor.R;

import unnamed.DisplayUtils;

public class CameraFocusView extends View {

  /**
   * These sizes are half-sides, because onDraw extends currentSize on each side of the point, so
   * the square shrinks from 68 dp to 48 dp across.
   */
  private static final int FOCUS_SIZE_MIN = DisplayUtils.dpToPx(24F);
  static final int FOCUS_SIZE_MAX = DisplayUtils.dpToPx(34F);
  private Paint strokePaint;

  private ValueAnimator focusAnimator;
  int touchSlop;

  boolean focusActive;

  float downX;
  float currentSize;
  float downY;
  private float touchX;
  private float touchY;

  public CameraFocusView(Context context) {
    super(context);
    initView(context);
  }

  @Override
  protected void onDetachedFromWindow() {
    if (focusAnimator != null && focusAnimator.isRunning()) {
      focusAnimator.cancel();
    }
    super.onDetachedFromWindow();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // Nothing is drawn until startFocusAnimation has set focusActive.
    if (focusActive) {
      canvas.drawRect(
          touchX - currentSize,
          touchY - currentSize,
          touchX + currentSize,
          touchY + currentSize,
          strokePaint);
    }
  }

  @Override
  public void setOnTouchListener(OnTouchListener listener) {
    // A caller's listener is never installed directly; it is wrapped together with this view.
    super.setOnTouchListener(new FocusTouchListener(this, listener));
  }

  public CameraFocusView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public CameraFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    setBackgroundColor(Color.TRANSPARENT);
    // The platform's touch slop, in pixels, is the distance a touch may move before it counts as a
    // drag.
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    strokePaint.setColor(getResources().getColor(R.color.camera_primary));
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setStrokeWidth(DisplayUtils.dpToPx(1.0F));

    // The three values are spaced evenly in time. The square shrinks during the first 250 ms and
    // holds at the minimum for the last 250 ms.
    focusAnimator = ValueAnimator.ofFloat(FOCUS_SIZE_MAX, FOCUS_SIZE_MIN, FOCUS_SIZE_MIN);
    focusAnimator.setDuration(500);
    focusAnimator.addUpdateListener(new FocusAnimatorUpdateListener(this));
    focusAnimator.addListener(new FocusAnimatorListener(this));
  }

  final void startFocusAnimation(float x, float y) {
    // Tapping again mid-animation restarts the marker at full size at the new point.
    if (focusAnimator.isRunning()) {
      focusAnimator.cancel();
    }
    focusActive = true;
    touchX = x;
    touchY = y;
    focusAnimator.start();
  }
}
