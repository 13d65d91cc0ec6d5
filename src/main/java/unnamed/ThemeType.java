/*
 * Lists the themes as StyleItem constants, each with its icon and name resources, an optional
 * asset path prefix and a clip-based flag. getAsset builds the layer's file name from that prefix
 * and a project orientation, and getProductId gives the purchase id tied to each constant. The
 * paid flag starts true for every constant with an asset and can be changed at run time. That
 * change is seen everywhere the enum is used.
 */
package unnamed;

import com.star.video.vlogstar.editor.R;

import java.util.Locale;

/**
 * The video themes the style screen offers; the export screen draws the chosen one. A theme with an
 * asset plays its layer (an asset per project orientation, under assets/themes) before the video;
 * a clip-based theme follows the current clip. Titles has no layer for square projects, which get
 * the not-available dialog. The last four are not offered any more.
 */
public enum ThemeType implements StyleItem {
    NONE(R.drawable.style_theme_none, R.string.style_theme_none, null, false),
    TITLES(R.drawable.style_theme_titles, R.string.style_theme_titles, "themes/titles", true),
    RETIRED_1(R.drawable.style_theme_none, R.string.style_theme_none, null, false),
    RETIRED_2(R.drawable.style_theme_none, R.string.style_theme_none, null, false),
    RETIRED_3(R.drawable.style_theme_none, R.string.style_theme_none, null, false),
    RETIRED_4(R.drawable.style_theme_none, R.string.style_theme_none, null, false);

    private final int iconResId;
    private final int nameRes;
    /**
     * Path prefix without orientation or extension; null for themes with no layer.
     */
    private final String asset;
    private final boolean clipBased;
    /**
     * Not final: enum constants are single shared instances, so setPaid changes this state for the
     * whole process.
     */
    private boolean paid;

    ThemeType(int iconResId, int nameRes, String asset, boolean clipBased) {
        this.iconResId = iconResId;
        this.nameRes = nameRes;
        this.asset = asset;
        this.clipBased = clipBased;
        this.paid = asset != null;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getName() {
        return nameRes;
    }

    public boolean hasAsset() {
        return asset != null;
    }

    /** The asset of the theme's layer for a project of this orientation, e.g. themes/titles_portrait.json. */
    public String getAsset(ProjectSettings.Orientation orientation) {
        // Locale.US keeps the lower-casing the same whatever the device's locale is.
        return asset + "_" + orientation.name().toLowerCase(Locale.US) + ".json";
    }

    public boolean isClipBased() {
        return clipBased;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getProductId() {
        // For example TITLES gives theme_titles, so renaming a constant changes its product id.
        return "theme_" + name().toLowerCase(Locale.US);
    }
}
