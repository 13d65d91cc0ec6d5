/*
 * Wraps an AudioData as a timeline bubble. Its id, start, duration and title are read from it
 * live, and moving the bubble writes the new start back through applyStartTime.
 */
package unnamed;

import android.graphics.Color;

import com.star.video.vlogstar.editor.entity.AudioData;

/** A sound of the project (music, effect or voice) on the editor's timeline. */
public class SoundTrack extends BubbleItem {
    private final AudioData audio;
    // The volume its bar shows while dragged (0..100).
    private int volume;

    public SoundTrack(AudioData audio) {
        this.audio = audio;
    }

    @Override
    public AudioData getData() {
        return audio;
    }

    @Override
    public int getId() {
        return audio.getId();
    }

    @Override
    public long getStartTime() {
        return audio.getStartTime();
    }

    @Override
    protected void applyStartTime(long startTime) {
        // Writes straight into the AudioData, so the project's sound moves with the bubble.
        audio.setStartTime(startTime);
    }

    @Override
    public int getDuration() {
        return audio.getDuration();
    }

    @Override
    public String getTitle() {
        return audio.getTitle();
    }

    public void setVolume(int volume) {
        // Changes only this field; the AudioData is not touched here.
        this.volume = volume;
    }

    @Override
    public int getColor() {
        // A fixed green sets sound bubbles apart from the blue text ones.
        return Color.rgb(0x7E, 0xD3, 0x21);
    }
}
