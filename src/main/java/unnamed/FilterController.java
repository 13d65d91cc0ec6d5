/*
 * Keeps the progress of six display settings, all starting at 50, and turns each into the value
 * the filter takes. Every setValue stores one progress and then pushes all six values to the
 * filter together, so the filter always holds a full set. isReady tells whether any setting is off
 * its start.
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/**
 * The six adjust-display settings as seek bar progress (0..100, 50 = unchanged) and the values
 * they stand for; each change is handed to the filter.
 */
public class FilterController {
    public enum Param {BRIGHTNESS, CONTRAST, HUE, SATURATION, VIBRANCE, SHADOWS}

    /**
     * Progress that means unchanged: getValue maps it to brightness 0, contrast and saturation 1,
     * and hue, vibrance and shadows 0.
     */
    private static final int DEFAULT = 50;
    private final BackgroundFilter filter;
    private final Map<Param, Integer> progress = new EnumMap<>(Param.class);

    public FilterController(BackgroundFilter filter) {
        this.filter = filter;
        for (Param param : Param.values()) {
            progress.put(param, DEFAULT);
        }
    }

    public int getProgress(Param param) {
        // Never null, because the constructor puts every Param in the map.
        return progress.get(param);
    }

    /** Brightness -0.5..0.5, contrast and saturation 0..2, hue -180..180 degrees, vibrance and shadows -1..1. */
    public float getValue(Param param) {
        int p = progress.get(param);
        // Progress 75 gives brightness 0.25, contrast or saturation 1.5, hue 90 degrees and
        // vibrance or shadows 0.5; progress 0 gives -0.5, 0, -180 and -1.
        switch (param) {
            case BRIGHTNESS:
                return (p - DEFAULT) / 100f;
            case CONTRAST:
            case SATURATION:
                return p / (float) DEFAULT;
            case HUE:
                return (p - DEFAULT) * 3.6f;
            default:
                return (p - DEFAULT) / (float) DEFAULT;
        }
    }

    public void setValue(Param param, int value) {
        // The value is stored as given, with no range check, and is mapped by the same formulas.
        progress.put(param, value);
        filter.setParams(getValue(Param.BRIGHTNESS), getValue(Param.CONTRAST), getValue(Param.HUE),
                getValue(Param.SATURATION), getValue(Param.VIBRANCE), getValue(Param.SHADOWS));
    }

    /** Whether any setting differs from unchanged, so there is something to apply. */
    public boolean isReady() {
        for (int p : progress.values()) {
            if (p != DEFAULT) {
                return true;
            }
        }
        return false;
    }
}
