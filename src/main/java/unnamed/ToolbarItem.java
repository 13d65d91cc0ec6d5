/*
 * Couples a FeatureType with an on/off flag that the settings screen flips through setEnabled;
 * ToolbarItemLoader reads and saves lists of these items.
 */
package unnamed;

/** One tool of the editor's toolbar as the settings screen shows it: the tool and whether it is on. */
public class ToolbarItem {
    private final FeatureType feature;
    /**
     * Mutable so the settings list can toggle it in place; saveItems does not write it.
     */
    private boolean enabled;

    public ToolbarItem(FeatureType feature, boolean enabled) {
        this.feature = feature;
        this.enabled = enabled;
    }

    public FeatureType getFeature() {
        return feature;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
