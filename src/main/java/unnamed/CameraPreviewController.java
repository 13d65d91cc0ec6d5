/*
 * Turns preview touches into android.hardware.Camera settings: two fingers change the zoom by how
 * far they spread relative to the preview width, and a short tap that stays within the touch slop
 * becomes a 200-unit square focus and metering area at that point. The constructor builds a matrix
 * from the camera's area space to preview pixels and keeps its inverse, so touch points can be
 * mapped back. The zoom is kept as a fraction 0..1 and turned into the camera's integer zoom step
 * on each change. Camera parameter failures are logged, not thrown.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import java.util.Collections;
import java.util.List;

/**
 * Zoom and tap-to-focus on the open camera, for a preview of width x height: the slider and pinches
 * set the camera's zoom (a pinch tells the zoom listener, which moves the slider), a tap sets the
 * focus and metering area under the finger.
 */
public class CameraPreviewController {

    public interface ZoomListener {
        void onZoomLevelUpdated(float zoomLevel);
    }

    private final Camera camera;
    private final int width;
    /**
     * Largest finger travel, in pixels, for an up event still to count as a tap.
     */
    private final int touchSlop;
    /** Preview pixels to the camera's area space (-1000..1000 over the sensor). */
    private final Matrix toCamera = new Matrix();
    private ZoomListener zoomListener;
    /**
     * pinchDistance 0 means no pinch is in progress, so the first two-finger event only records
     * the distance.
     */
    private float zoomLevel, pinchDistance, downX, downY;

    public CameraPreviewController(Activity activity, Camera camera, int width, int height, int cameraId) {
        this.camera = camera;
        this.width = width;
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        // the preview turns the sensor upright and mirrors the front camera; the matrix undoes both
        Matrix toPreview = new Matrix();
        // Order: mirror for the front camera, rotate by the sensor orientation, scale the
        // 2000-unit range to the preview size, then move the origin from the centre to the
        // top-left; e.g. width 1080 maps camera x 1000 to 1000 * 0.54 + 540 = 1080 before
        // rotation.
        toPreview.setScale(front ? -1 : 1, 1);
        // For the front camera the angle is taken the other way round; e.g. orientation 270
        // becomes 90.
        toPreview.postRotate(front ? (360 - info.orientation) % 360 : info.orientation);
        toPreview.postScale(width / 2000f, height / 2000f);
        toPreview.postTranslate(width / 2f, height / 2f);
        // Only the inverse is kept; focusAt maps touch points with it.
        toPreview.invert(toCamera);
    }

    public void setZoomLevelListener(ZoomListener listener) {
        zoomListener = listener;
    }

    /** Zooms to level, as setZoom, e.g. to keep the slider's level on a restarted camera. */
    public void setZoomLevel(float level) {
        setZoom(level);
    }

    /** Zooms to level: 0 is the widest view, 1 the camera's largest zoom. */
    public void setZoom(float level) {
        // Clamping lets pinches push past either end without leaving 0..1; e.g. with a largest
        // zoom of 60, level 0.5 becomes step 30.
        zoomLevel = Math.max(0, Math.min(1, level));
        // getParameters and setParameters throw RuntimeException when the camera rejects the call;
        // that is logged and the stored level still changes.
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.isZoomSupported()) {
                params.setZoom(Math.round(zoomLevel * params.getMaxZoom()));
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }

    /** Pinch zoom, and tap to focus when not recording; true when the touch was taken for one of them. */
    public boolean handleTouch(MotionEvent event, boolean recording) {
        if (event.getPointerCount() > 1) {
            float distance = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && pinchDistance > 0) {
                // spreading the fingers over the preview's width zooms from the widest view to the largest zoom
                setZoom(zoomLevel + (distance - pinchDistance) / Math.max(1, width));
                if (zoomListener != null) {
                    zoomListener.onZoomLevelUpdated(zoomLevel);
                }
            }
            // The distance is recorded on every multi-touch event, including the second finger's
            // down, so the next move measures from it.
            pinchDistance = distance;
            return true;
        }
        // Any single-finger event ends the pinch, so a later pinch starts fresh.
        pinchDistance = 0;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !recording
                && Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
            // A tap is an up event within touchSlop of the down point on both axes while not
            // recording; moves and other events return false.
            focusAt(event.getX(), event.getY());
            return true;
        }
        return false;
    }

    private void focusAt(float x, float y) {
        float[] point = {x, y};
        toCamera.mapPoints(point);
        // Clamping the centre to -900..900 keeps the square of half-size 100 inside the
        // -1000..1000 range the camera accepts; 1000 is the largest area weight.
        int cx = Math.max(-900, Math.min(900, (int) point[0])), cy = Math.max(-900, Math.min(900, (int) point[1]));
        List<Camera.Area> areas = Collections.singletonList(new Camera.Area(new Rect(cx - 100, cy - 100, cx + 100, cy + 100), 1000));
        try {
            Camera.Parameters params = camera.getParameters();
            if (params.getMaxNumMeteringAreas() > 0) {
                params.setMeteringAreas(areas);
            }
            // Focus areas need both support and the auto focus mode; otherwise only the metering
            // area, if supported, is applied.
            if (params.getMaxNumFocusAreas() > 0 && params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                params.setFocusAreas(areas);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                // Passing null starts one autofocus run without a callback.
                camera.autoFocus(null);
            } else {
                camera.setParameters(params);
            }
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }
}
