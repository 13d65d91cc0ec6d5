package unnamed;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoClip;

/** The colour of a transition's cells on the timeline. */
public final class TransitionColors {

    private TransitionColors() {
    }

    /** A transition clip stores no kind yet, so every transition has the one colour. */
    public static int getColor(VideoClip clip) {
        return VlogStarApp.getContext().getResources().getColor(R.color.edit_timeline_transition);
    }
}
