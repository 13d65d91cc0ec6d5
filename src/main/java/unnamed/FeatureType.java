package unnamed;

import com.star.video.vlogstar.editor.R;

/**
 * The editor's toolbar tools that the settings screen lists, orders and switches on or off
 * (ToolbarItemLoader keeps the choice in AppComponent). The editor's tool issue adds its tools here.
 */
public enum FeatureType {
    TOOLBAR_VOICE(R.string.edit_toolbar_item_voice),
    TOOLBAR_REVERSE(R.string.edit_toolbar_item_reverse);

    private final int title;

    FeatureType(int title) {
        this.title = title;
    }

    public int getTitle() {
        return title;
    }
}
