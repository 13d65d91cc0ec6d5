/*
 * Creates a regular-style Typeface for a font family name through the platform's Typeface.create.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

/** Typefaces by family name (e.g. "sans-serif-light"). */
public final class TypefaceLoader {

    private TypefaceLoader() {
    }

    public static Typeface load(Context context, String family) {
        // Typeface.NORMAL asks for the plain weight without italic.
        return Typeface.create(family, Typeface.NORMAL);
    }
}
