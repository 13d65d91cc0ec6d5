/*
 * Looks up the colour resource of a clip's transition kind, as Transitions.typeOf reads it from
 * the clip, and resolves it through the application context.
 */
package unnamed;

import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoClip;

/** The colour of a transition's cells on the timeline. */
public final class TransitionColors {

    private TransitionColors() {
    }

    /** The colour of the transition's kind. */
    public static int getColor(VideoClip clip) {
        // Works without an activity; a clip with no known kind gets FADE's colour.
        return VlogStarApp.getContext().getResources().getColor(Transitions.typeOf(clip).getColorResId());
    }
}
