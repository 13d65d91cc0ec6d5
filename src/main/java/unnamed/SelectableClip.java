/*
 * Pairs a clip with a selection flag for the delete list; the clip is fixed, and the flag starts
 * false until setSelected changes it.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoClip;

/** A clip (or transition) of the delete screen's list, chosen for deletion or not. */
public class SelectableClip {
    private final VideoClip clip;
    private boolean selected;

    public SelectableClip(VideoClip clip) {
        this.clip = clip;
    }

    public VideoClip getClip() {
        return clip;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
