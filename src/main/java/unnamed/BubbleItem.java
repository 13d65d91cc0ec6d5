/*
 * Abstract timeline item: subclasses supply the data, id, times, title and colour, while this base
 * keeps a drawing position in frames and a changed flag. setStartTime writes through
 * applyStartTime only when the time really differs and then marks the item changed; setChanged
 * lets the owner reset the flag.
 */
package unnamed;

/**
 * A text or sound item drawn as a bubble over the editor's timeline. The text and sound tools give
 * it its content; the editor hands the bubbles to the timeline together with the frames.
 * The one class for what the code also names TimelineItem and Track: TextTrack holds a text
 * (SubtitleData), SoundTrack a sound (AudioData). Times are in ms of the project.
 */
public abstract class BubbleItem {
    // Where the timeline draws the bubble while a screen moves it (in frames); -1: at its start time.
    private float framePosition = -1;
    /**
     * Set by setStartTime or setChanged only; moving back to the current time leaves it as it was.
     */
    private boolean changed;

    /** The SubtitleData or AudioData shown. */
    public abstract Object getData();

    /** The row id of the data. */
    public abstract int getId();

    public abstract long getStartTime();

    /** Sets the data's start time (not yet written). */
    protected abstract void applyStartTime(long startTime);

    public abstract int getDuration();

    /** The text shown in the bubble. */
    public abstract String getTitle();

    /** The bubble's colour. */
    public abstract int getColor();

    /** Moves the item; it counts as changed until its row is saved. */
    public void setStartTime(long startTime) {
        // Comparing first means setting the same time neither calls applyStartTime nor marks the
        // item changed.
        if (startTime != getStartTime()) {
            applyStartTime(startTime);
            changed = true;
        }
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public float getFramePosition() {
        return framePosition;
    }

    public void setFramePosition(float framePosition) {
        this.framePosition = framePosition;
    }
}
