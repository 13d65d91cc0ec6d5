/*
 * Builds the toolbar list from a comma-separated order string and the per-feature enabled flags
 * that AppComponent holds, and writes the order back as the same kind of string. Both directions
 * go through constant names, so renaming a FeatureType constant drops it from its saved place and
 * it reappears at its declared position.
 */
package unnamed;

import android.text.TextUtils;

import com.star.video.vlogstar.editor.AppComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's toolbar tools in the user's order, each on or off as AppComponent keeps it. Tools
 * not yet in the saved order follow in their declared order.
 */
public class ToolbarItemLoader {
    private final AppComponent appComponent;

    public ToolbarItemLoader(AppComponent appComponent) {
        this.appComponent = appComponent;
    }

    public List<ToolbarItem> loadItems() {
        List<FeatureType> features = new ArrayList<>();
        // An empty saved order splits to no names, so every tool then comes from the second loop
        // in declared order.
        for (String name : TextUtils.split(appComponent.getToolbarOrder(), ",")) {
            // Names that match no constant are skipped.
            for (FeatureType feature : FeatureType.values()) {
                if (feature.name().equals(name)) {
                    features.add(feature);
                }
            }
        }
        // E.g. with tools declared A, B, C and a saved order "C,A", the list becomes C, A, B.
        for (FeatureType feature : FeatureType.values()) {
            if (!features.contains(feature)) {
                features.add(feature);
            }
        }
        List<ToolbarItem> items = new ArrayList<>();
        for (FeatureType feature : features) {
            items.add(new ToolbarItem(feature, appComponent.isFeatureEnabled(feature)));
        }
        return items;
    }

    /** Keeps the order of the items; their on/off state is kept through AppComponent.setFeatureEnabled. */
    public void saveItems(List<ToolbarItem> items) {
        List<String> names = new ArrayList<>();
        for (ToolbarItem item : items) {
            names.add(item.getFeature().name());
        }
        // Only the order is written; the enabled flags are not part of this string.
        appComponent.setToolbarOrder(TextUtils.join(",", names));
    }
}
