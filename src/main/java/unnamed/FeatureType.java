/*
 * Each tool carries the resource ids of its title and icon, plus a pro flag that callers read to
 * lock it. The declaration order is the enum's natural order, which values() and ordinal() follow,
 * so reordering the constants changes that order.
 */
package unnamed;

import com.star.video.vlogstar.editor.R;

/**
 * The editor's toolbar tools that the settings screen lists, orders and switches on or off
 * (ToolbarItemLoader keeps the choice in AppComponent); each with its title, icon and whether it is
 * a pro tool. EditVideoPresenter.onToolSelected opens each.
 */
public enum FeatureType {
    TOOLBAR_VOICE(R.string.edit_toolbar_item_voice, R.drawable.edit_toolbar_voice, false),
    TOOLBAR_TRANSITION(R.string.edit_toolbar_item_transition, R.drawable.edit_toolbar_transition, false),
    TOOLBAR_ROTATE(R.string.edit_toolbar_item_rotate, R.drawable.edit_toolbar_rotate, false),
    /**
     * One of only two pro tools; the other is TOOLBAR_REVERSE.
     */
    TOOLBAR_FLIP(R.string.edit_toolbar_item_flip, R.drawable.edit_toolbar_flip, true),
    TOOLBAR_COPY(R.string.edit_toolbar_item_copy, R.drawable.edit_toolbar_copy, false),
    TOOLBAR_DELETE(R.string.edit_toolbar_item_delete, R.drawable.edit_toolbar_delete, false),
    TOOLBAR_REVERSE(R.string.edit_toolbar_item_reverse, R.drawable.edit_toolbar_reverse, true),
    TOOLBAR_TRIM(R.string.edit_toolbar_item_trim, R.drawable.edit_toolbar_trim, false),
    TOOLBAR_SPEED(R.string.edit_toolbar_item_speed, R.drawable.edit_toolbar_speed, false),
    /**
     * This and TOOLBAR_RESIZE take their titles from general strings, not from the
     * edit_toolbar_item set.
     */
    TOOLBAR_ADJUST_DISPLAY(R.string.adjust_display, R.drawable.edit_toolbar_adjust_display, false),
    TOOLBAR_TILTSHIFT(R.string.edit_toolbar_item_tiltshift, R.drawable.edit_toolbar_tiltshift, false),
    TOOLBAR_RESIZE(R.string.crop_video, R.drawable.edit_toolbar_resize, false),
    TOOLBAR_TEXT(R.string.edit_toolbar_item_text, R.drawable.edit_toolbar_text, false),
    TOOLBAR_MUSIC(R.string.edit_toolbar_item_music, R.drawable.edit_toolbar_music, false);

    /**
     * title and icon are resource ids, resolved by whoever holds a Context.
     */
    private final int title;
    private final int icon;
    private final boolean pro;

    FeatureType(int title, int icon, boolean pro) {
        this.title = title;
        this.icon = icon;
        this.pro = pro;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isPro() {
        return pro;
    }
}
