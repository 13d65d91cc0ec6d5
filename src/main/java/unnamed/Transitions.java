/*
 * Defines the transition kinds, each with its icon, title and colour resources. A clip's kind is
 * recovered by matching the string in its codec column against the constant names. Any clip whose
 * codec holds no such name, null included, is treated as a fade.
 */
package unnamed;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoClip;

/** The kinds of transition between two clips; a transition clip keeps its kind's name in its codec column. */
public final class Transitions {

    private Transitions() {
    }

    /**
     * Constant names are what a transition clip stores in its codec, so renaming one makes
     * existing clips fall back to FADE.
     */
    public enum Type {
        FADE(R.drawable.transition_fade, R.string.transition_fade, R.color.transition_fade),
        BLACK(R.drawable.transition_black, R.string.transition_black, R.color.transition_black),
        WHITE(R.drawable.transition_white, R.string.transition_white, R.color.transition_white);

        private final int iconResId;
        private final int title;
        private final int color;

        Type(int iconResId, int title, int color) {
            this.iconResId = iconResId;
            this.title = title;
            this.color = color;
        }

        public int getIconResId() {
            return iconResId;
        }

        public int getTitle() {
            return title;
        }

        public int getColorResId() {
            return color;
        }
    }

    /** The kind of a transition clip; FADE when none is stored. */
    public static Type typeOf(VideoClip clip) {
        // The match is exact and case-sensitive; a null codec matches nothing.
        for (Type type : Type.values()) {
            if (type.name().equals(clip.getCodec())) {
                return type;
            }
        }
        return Type.FADE;
    }
}
