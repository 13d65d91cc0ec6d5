/*
 * Maps a transition clip to the drawable of its kind, as Transitions.typeOf reads it, for the
 * strip's cells.
 */
package unnamed;

import com.star.video.vlogstar.editor.entity.VideoClip;

/** The icon the clip strip shows on a transition cell. */
public final class TransitionIcons {

    private TransitionIcons() {
    }

    /** The icon of the transition's kind. */
    public static int resourceFor(VideoClip clip) {
        return Transitions.typeOf(clip).getIconResId();
    }
}
