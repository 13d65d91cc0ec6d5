/*
 * Holds player options that playback code reads. setSpeed only stages a value, and getSpeed
 * returns it only after apply, so a speed change takes effect when the caller chooses.
 */
package unnamed;

/**
 * How the clip player plays: at which speed (set, then applied), whether it starts by itself (and
 * then plays its range once) and whether a tap toggles it.
 */
public class PlaybackState {
    private float pendingSpeed = 1f;
    /**
     * This field is volatile, so a thread reading getSpeed sees the latest apply without locking.
     */
    private volatile float speed = 1f;
    private boolean autoPlay;
    private boolean toggleEnabled = true;

    public void setSpeed(float speed) {
        pendingSpeed = speed;
    }

    /** Makes the speed set last the one playback runs at. */
    public void apply() {
        speed = pendingSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public boolean isToggleEnabled() {
        return toggleEnabled;
    }
}
