/*
 * Keeps one boolean under REMOVED in the app's private shared preferences. isWatermarkRemoved
 * returns false until setWatermarkRemoved stores true. apply() writes in the background, while
 * later reads in the same process already see the new value.
 */
package unnamed;

import android.content.Context;

import com.star.video.vlogstar.editor.AppComponent;

/**
 * Whether the watermark is left off the next export: ShareDialog turns it off for a Pro user; the
 * share screen (export issue) resets it after each export.
 */
public final class WatermarkPolicy {
    static final String REMOVED = "watermark_removed";

    private WatermarkPolicy() {
    }

    public static boolean isWatermarkRemoved(Context context) {
        return context.getSharedPreferences(AppComponent.PREFS, Context.MODE_PRIVATE).getBoolean(REMOVED, false);
    }

    public static void setWatermarkRemoved(Context context, boolean removed) {
        context.getSharedPreferences(AppComponent.PREFS, Context.MODE_PRIVATE).edit().putBoolean(REMOVED, removed).apply();
    }
}
