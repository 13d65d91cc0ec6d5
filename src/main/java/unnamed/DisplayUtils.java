/*
 * Static helpers that read display density, connectivity, package info, GL support and free
 * storage, plus the gate in front of a locked feature. Most use the application context from
 * VlogStarApp, so they work without a screen. showUnlockDialog either lets a Pro user straight
 * through or hands over to DialogHelper.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StatFs;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

/** Screen units, device state (network, storage, GL, version) and the Pro unlock dialog. */
public final class DisplayUtils {

    private DisplayUtils() {
    }

    public static int dpToPx(float dp) {
        // Uses the system density, not a Context's: at density 2.75, 16 dp gives 44 px and 1 dp
        // gives 3 after rounding.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    public static String getVersionName() {
        Context context = VlogStarApp.getAppContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package is not found, the result is an empty name instead of an
            // exception.
            return "";
        }
    }

    /** GL drawing needs OpenGL ES 2.0. */
    public static boolean isRenderingEnabled() {
        ActivityManager am = (ActivityManager) VlogStarApp.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        // reqGlEsVersion holds the major version in the upper 16 bits, so 0x20000 means 2.0, and
        // 3.0 (0x30000) also passes.
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    /** Free space, in MB, of the storage that holds the project folders. */
    public static long getFreeSpaceMb() {
        // Whole megabytes, rounded down: 1.5 MB free gives 1.
        return new StatFs(VlogStarApp.getAppContext().getExternalFilesDir(null).getPath()).getAvailableBytes() / (1024 * 1024);
    }

    /** Offers Pro for a locked feature (the feature may be null); the listener gets the user's choice. */
    public static void showUnlockDialog(Context context, AppComponent app, Enum<?> feature,
                                        DialogHelper.AdUnlockListener listener, boolean hasAds) {
        // A Pro user has the feature already: the listener goes on as after a reward.
        if (ProStatusController.isPro(app)) {
            listener.onWatchAd();
            return;
        }
        // hasAds is passed on as given; the listener is called back from the dialog.
        DialogHelper.showUnlockDialog(context, listener, hasAds);
    }
}
