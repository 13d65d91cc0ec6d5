/*
 * Wraps a SubtitleData as a timeline bubble, reading its id, start, duration and text live and
 * writing a moved start back into it.
 */
package unnamed;

import android.graphics.Color;

import com.star.video.vlogstar.editor.entity.SubtitleData;

/** A text of the project on the editor's timeline. */
public class TextTrack extends BubbleItem {
    private final SubtitleData subtitle;

    public TextTrack(SubtitleData subtitle) {
        this.subtitle = subtitle;
    }

    @Override
    public SubtitleData getData() {
        return subtitle;
    }

    @Override
    public int getId() {
        return subtitle.getId();
    }

    @Override
    public long getStartTime() {
        return subtitle.getStartTime();
    }

    @Override
    protected void applyStartTime(long startTime) {
        subtitle.setStartTime(startTime);
    }

    @Override
    public int getDuration() {
        return subtitle.getDuration();
    }

    @Override
    public String getTitle() {
        // The bubble's title is the text itself, so it changes whenever the text is edited.
        return subtitle.getText();
    }

    @Override
    public int getColor() {
        // A fixed blue sets text bubbles apart from the green sound ones.
        return Color.rgb(0x4A, 0x90, 0xE2);
    }
}
