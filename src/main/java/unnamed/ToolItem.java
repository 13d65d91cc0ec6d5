/*
 * Holds a FeatureType with two flags fixed at construction, and takes the icon and title straight
 * from that feature, so a toolbar entry always shows what its FeatureType declares.
 */
package unnamed;

/** One tool of the editor's toolbar: its feature's icon and title, whether it can act now, and its pro label. */
public class ToolItem {
    private final FeatureType feature;
    private final boolean enabled;
    private final boolean pro;

    /** pro: the feature is a pro one and the user has not paid for it. */
    public ToolItem(FeatureType feature, boolean enabled, boolean pro) {
        this.feature = feature;
        this.enabled = enabled;
        this.pro = pro;
    }

    public FeatureType getFeature() {
        return feature;
    }

    public int getIconRes() {
        // Read from the feature on each call rather than stored, so it follows FeatureType.
        return feature.getIcon();
    }

    public int getTitle() {
        return feature.getTitle();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isPro() {
        return pro;
    }
}
