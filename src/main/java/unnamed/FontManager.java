/*
 * Loads every font family in the subtitle_fonts resource array once, on the first getInstance, and
 * keeps the family names and their Typefaces in the same order, so one stored index picks both.
 * getTypeface falls back to the first font for indexes out of range.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import com.star.video.vlogstar.editor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The fonts a text may take: the device's font families, in picker order; a text stores the index. */
public class FontManager {
    private static FontManager instance;
    private final List<String> fonts;
    private final List<Typeface> typefaces = new ArrayList<>();

    private FontManager(Context context) {
        fonts = Arrays.asList(context.getResources().getStringArray(R.array.subtitle_fonts));
        for (String family : fonts) {
            typefaces.add(TypefaceLoader.load(context, family));
        }
    }

    public static synchronized FontManager getInstance(Context context) {
        if (instance == null) {
            // Built from the application context, so the singleton keeps no Activity alive; later
            // calls ignore the context they pass.
            instance = new FontManager(context.getApplicationContext());
        }
        return instance;
    }

    public List<String> getFonts() {
        return fonts;
    }

    /** An index out of range (an old row) gives the first font. */
    public Typeface getTypeface(int index) {
        // With 5 fonts, index 7 or -1 gives font 0.
        return typefaces.get(index >= 0 && index < typefaces.size() ? index : 0);
    }
}
