/*
 * Lists the colour filters with icon, title, paid flag and default strength. FilterFactory reads
 * the strength to pick a program, and the product id ties a paid filter to its store product.
 */
package unnamed;

import com.star.video.vlogstar.editor.R;

import java.util.Locale;

/**
 * The colour filters the style screen offers; the export screen draws the chosen one. A filter
 * with a default intensity has an adjustable strength; the paid ones need a purchase to export.
 */
public enum FilterType implements StyleItem {
    /**
     * -1 means no strength, so FilterFactory gives this filter a plain program.
     */
    NORMAL(R.drawable.style_filter_normal, R.string.style_filter_normal, false, -1f),
    /**
     * Paid, with a starting strength of 0.75.
     */
    MONO(R.drawable.style_filter_mono, R.string.style_filter_mono, true, 0.75f);

    private final int iconResId;
    private final int titleRes;
    private final boolean paid;
    private final float defaultIntensity;

    FilterType(int iconResId, int titleRes, boolean paid, float defaultIntensity) {
        this.iconResId = iconResId;
        this.titleRes = titleRes;
        this.paid = paid;
        this.defaultIntensity = defaultIntensity;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /** The strength a new filter starts with; -1 when the filter has no strength. */
    public float getDefaultIntensity() {
        return defaultIntensity;
    }

    @Override
    public boolean isPaid() {
        return paid;
    }

    @Override
    public String getProductId() {
        // The id is "filter_" plus the lower-case name, for example "filter_mono"; Locale.US keeps
        // the lower-casing the same on every device locale, so ids don't change with the user's
        // language.
        return "filter_" + name().toLowerCase(Locale.US);
    }
}
