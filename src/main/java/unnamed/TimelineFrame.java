/*
 * Pairs a decoded VideoFrame with the index it sits at, so code handling the cursor's frame also
 * knows its position in the timeline.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoFrame;

/** The frame under the timeline's cursor, with its place in the timeline. */
public class TimelineFrame {

    private final int index;
    private final VideoFrame frame;

    public TimelineFrame(int index, VideoFrame frame) {
        this.index = index;
        this.frame = frame;
    }

    public int getIndex() {
        return index;
    }

    public VideoFrame getFrame() {
        return frame;
    }
}
