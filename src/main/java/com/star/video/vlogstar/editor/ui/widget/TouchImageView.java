/*
 * State is zoom plus the picture point (centerX, centerY) kept at the view's centre. update turns
 * them into an image matrix, and it runs again whenever the view size, drawable, zoom or centre
 * changes. Pinches go through the ScaleGestureDetector and change zoom, while one-finger moves
 * shift the centre. update also clamps the centre so no gap shows at an edge the picture could
 * cover, which is why a focus given to setZoom may not end up exactly centred.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user pans with one finger and zooms with two. Zoom 1 shows the whole picture
 * fitted in the view; the scroll position is the picture point (0..1 of its width and height) at
 * the view's centre.
 */
public class TouchImageView extends ImageView {

    /** Told after every touch that may have panned or zoomed. */
    public interface OnTouchImageViewListener {
        void onMove();
    }

    private final ScaleGestureDetector scaleDetector;
    private OnTouchImageViewListener listener;
    private float zoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float lastX;
    private float lastY;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Only pinches are held to minZoom..maxZoom; setZoom and fitToWidth set zoom as
                // given.
                zoom = Math.max(minZoom, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                update();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener listener) {
        this.listener = listener;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public float getCurrentZoom() {
        return zoom;
    }

    public PointF getScrollPosition() {
        // A new PointF on each call, so callers can't move the picture through it.
        return new PointF(centerX, centerY);
    }

    public void resetZoom() {
        setZoom(1f, 0.5f, 0.5f);
    }

    public void setZoom(float zoom) {
        setZoom(zoom, centerX, centerY);
    }

    /** Zooms and puts the picture point (focusX, focusY) at the view's centre, as far as the edges allow. */
    public void setZoom(float zoom, float focusX, float focusY) {
        this.zoom = zoom;
        centerX = focusX;
        centerY = focusY;
        update();
    }

    /** Zooms so the picture's width fills the view's width. */
    public void fitToWidth() {
        // Example: a 1000×500 view and a 2000×2000 picture give a fit scale of min(0.5, 0.25) =
        // 0.25 and a width scale of 0.5, so zoom 2.
        setZoom(fitScale(true) / fitScale(false));
    }

    public void centerImage() {
        setZoom(zoom, 0.5f, 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        update();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        float scale = fitScale(false) * zoom;
        Drawable d = getDrawable();
        // Pans only with one pointer and no pinch running, so lifting one finger of a pinch
        // doesn't make the picture jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && d != null
                && !scaleDetector.isInProgress()) {
            // Screen pixels become picture fractions. At scale 0.5, a 2000 px wide picture is 1000
            // px across, so dragging 100 px right lowers centerX by 100 / 1000 = 0.1 and the
            // picture follows the finger.
            centerX -= (event.getX() - lastX) / (d.getIntrinsicWidth() * scale);
            centerY -= (event.getY() - lastY) / (d.getIntrinsicHeight() * scale);
            update();
        }
        // Stored on every event, ACTION_DOWN included, so the first move is measured from where
        // the finger landed.
        lastX = event.getX();
        lastY = event.getY();
        if (listener != null) {
            listener.onMove();
        }
        return true;
    }

    /** The scale at zoom 1 (whole picture inside the view), or the one filling the view's width. */
    private float fitScale(boolean width) {
        Drawable d = getDrawable();
        // Falls back to 1 before the drawable or the view has a size, which also keeps the
        // divisions below off zero.
        if (d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return 1f;
        }
        float sx = (float) getWidth() / d.getIntrinsicWidth(), sy = (float) getHeight() / d.getIntrinsicHeight();
        return width ? sx : Math.min(sx, sy);
    }

    /** Keeps the picture over the view where it is larger than it, centred where smaller, and draws it. */
    private void update() {
        Drawable d = getDrawable();
        if (d != null && getWidth() > 0) {
            float scale = fitScale(false) * zoom;
            float w = d.getIntrinsicWidth() * scale, h = d.getIntrinsicHeight() * scale;
            // Continuing the example at zoom 2: scale 0.5 makes the picture 1000×1000. Half the
            // view across is 500 / 1000 = 0.5, so centerX is forced to 0.5; half the view down is
            // 250 / 1000 = 0.25, so centerY stays in 0.25..0.75.
            centerX = clamp(centerX, getWidth() / 2f / w);
            centerY = clamp(centerY, getHeight() / 2f / h);
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            // Scales first, then moves the point (centerX, centerY) of the scaled picture to the
            // view's centre.
            matrix.postTranslate(getWidth() / 2f - centerX * w, getHeight() / 2f - centerY * h);
            setImageMatrix(matrix);
        }
    }

    /** A centre at least half the view (as a part of the picture) from either edge; 0.5 if the view is wider. */
    private static float clamp(float center, float half) {
        // A half of 0.5 or more means the picture fits inside the view along that axis, so it is
        // centred.
        return half >= 0.5f ? 0.5f : Math.max(half, Math.min(1 - half, center));
    }
}
