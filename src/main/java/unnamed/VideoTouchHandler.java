/*
 * Turns the raw touch events of VideoView into picture-relative hooks that subclasses override,
 * and toggles playback on a tap. The down position is kept as a fraction of the view size and
 * later handed to onTap, and rotation goes on to onRotate; the other callbacks do nothing here. A
 * tap is only flagged when the view reports it, and acted on at the lift after onTouchEnd.
 */
package unnamed;

import com.star.video.vlogstar.editor.ui.player.PlayerHost;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;
import com.star.video.vlogstar.editor.video.VideoView;

/**
 * Gestures on the player's video: touch start/end and tap in picture units (0..1 of the view),
 * drag in pixels, pinch scale and turn in degrees; a tap (after the touch end) also plays or pauses.
 */
public class VideoTouchHandler implements VideoView.TouchListener {
    private final PlayerHost host;
    /**
     * Down position as 0..1 of the view, kept for onTap at the lift.
     */
    private float downX;
    private float downY;
    /**
     * Set by onTap and cleared at the lift, so each tap acts once.
     */
    private boolean tapped;

    public VideoTouchHandler(PlayerHost host) {
        this.host = host;
    }

    /**
     * Hooks for subclasses; this base does nothing in them.
     */
    public void onTouchStart(float x, float y) {
    }

    public void onTouchEnd() {
    }

    public void onTap(float x, float y) {
    }

    public void onClick() {
        // Playback toggles only when the host is a VideoPlayerView; other hosts ignore the tap
        // here.
        if (host instanceof VideoPlayerView) {
            VideoPlayerView player = (VideoPlayerView) host;
            if (player.getPlayer().isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
    }

    public void onRotate(float degrees) {
    }

    @Override
    public void onTouchDown(float x, float y) {
        VideoView view = host.getSurfaceView();
        // Math.max keeps the division finite before the view has a size; e.g. x 540 on a 1080-wide
        // view gives 0.5.
        downX = x / Math.max(1, view.getWidth());
        downY = y / Math.max(1, view.getHeight());
        onTouchStart(downX, downY);
    }

    /** The view reports a tap before the lift; it is handed on after onTouchEnd. */
    @Override
    public void onTap() {
        tapped = true;
    }

    @Override
    public void onRotation(float rotation) {
        onRotate(rotation);
    }

    @Override
    public void onMultiTouchStart() {
    }

    @Override
    public void onScale(float scaleFactor) {
    }

    @Override
    public void onDrag(float dx, float dy) {
    }

    @Override
    public void onTouchUp(float x, float y) {
        onTouchEnd();
        // The tap is reported at the down position, not the lift point.
        if (tapped) {
            tapped = false;
            onTap(downX, downY);
            onClick();
        }
    }
}
