package unnamed;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;

/** The icon the clip strip shows on a transition cell. */
public final class TransitionIcons {

    private TransitionIcons() {
    }

    /** A transition clip stores no kind yet, so every transition shows the one icon. */
    public static int resourceFor(VideoClip clip) {
        return R.drawable.edit_video_transition;
    }
}
