/*
 * Tracks the angle of the line from the first finger to the second. A second finger landing starts
 * a gesture, each move updates the angle and calls the listener, and any finger lifting ends it.
 * The listener reads the delta or total during onRotate, and reset() drops any turn it did not
 * consume.
 */
package unnamed;

import android.view.MotionEvent;

/**
 * Reports the turn of the line between the first two fingers, in degrees: the change since the
 * last report and the total since the second finger went down.
 */
public class RotateGestureDetector {

    public interface OnRotateListener {
        void onRotate(RotateGestureDetector detector);
    }

    private final OnRotateListener listener;
    private float startAngle;
    private float lastAngle;
    private float angle;
    private boolean active;

    public RotateGestureDetector(OnRotateListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a gesture; a third finger landing does not restart
                // it.
                if (event.getPointerCount() == 2) {
                    // All three angles start equal, so the first delta and the first total are
                    // zero.
                    startAngle = lastAngle = angle = angle(event);
                    active = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (active && event.getPointerCount() >= 2) {
                    lastAngle = angle;
                    angle = angle(event);
                    listener.onRotate(this);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                active = false;
                break;
        }
        return true;
    }

    public float getTotalRotation() {
        return normalize(angle - startAngle);
    }

    public float getRotationDelta() {
        return normalize(angle - lastAngle);
    }

    /** Drops the turn not yet reported, so the next delta counts from the current angle. */
    public void reset() {
        lastAngle = angle;
    }

    private static float angle(MotionEvent event) {
        // atan2 gives -180..180 degrees, measured from finger 0 towards finger 1.
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }

    private static float normalize(float degrees) {
        // Brings one wrap back into range: a move from 170 to -170 gives -340, which is reported
        // as +20. A total turn past 180 likewise folds, so 200 reads as -160.
        return degrees > 180 ? degrees - 360 : degrees < -180 ? degrees + 360 : degrees;
    }
}
