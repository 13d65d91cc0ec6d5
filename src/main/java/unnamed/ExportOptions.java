/*
 * A mutable holder for one export's audio choice.
 */
package unnamed;

/** Choices for one export beyond size and frame rate: whether the sound goes in. */
public class ExportOptions {
    /**
     * Sound is included unless it is turned off.
     */
    private boolean audioEnabled = true;

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public boolean isAudioEnabled() {
        return audioEnabled;
    }
}
