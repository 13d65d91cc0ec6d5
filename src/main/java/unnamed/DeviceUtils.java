/*
 * Checks and requests runtime permissions and passes settings calls on to AppComponent. A check
 * returns at once. A request only opens the system dialog, and the answer comes later in the
 * activity's result callback, where isPermissionGranted reads it. Microphone-only and camera
 * requests share one request code, so a screen can tell them apart only by knowing what it asked
 * for.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.star.video.vlogstar.editor.AppComponent;

/** Runtime permissions (storage: request code 3; camera and microphone: code 4) and the backed-up user settings. */
public final class DeviceUtils {
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] CAMERA = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
    /**
     * Static, so it lives for the whole process and is shared by every activity; nothing here sets
     * it back to false.
     */
    private static boolean cameraRequested;

    private DeviceUtils() {
    }

    /**
     * True only when every listed permission is granted; an empty list gives true.
     */
    private static boolean granted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean hasStoragePermission(Context context) {
        return granted(context, STORAGE);
    }

    public static void requestStoragePermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, 3);
    }

    public static boolean isPermissionGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // refused even though the loop found no refusal.
        return grantResults.length > 0;
    }

    public static void handlePermissionResult(Activity activity, int[] grantResults) {
        // Only logs the outcome; it neither asks again nor opens settings.
        Logger.logInfo("%s: permission granted=%s", activity.getClass().getSimpleName(), isPermissionGranted(grantResults));
    }

    public static void openAppSettings(Activity activity) {
        // Opens this app's system details page, where the user can grant a permission the dialog
        // no longer offers.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    /** Microphone check; from a screen it asks for the permission when missing. */
    public static boolean hasRecordPermission(Context context) {
        if (granted(context, Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        // A context that is not an activity has nothing to attach the dialog to, so the method
        // just reports false.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.RECORD_AUDIO}, 4);
        }
        return false;
    }

    /** Camera and microphone check; asks once per process, so a refusal does not bring the request back on every resume. */
    public static boolean hasCameraPermission(Activity activity) {
        if (granted(activity, CAMERA)) {
            return true;
        }
        // After the first request, later calls return false without asking; the user must grant it
        // in settings or through canRecord.
        if (!cameraRequested) {
            cameraRequested = true;
            ActivityCompat.requestPermissions(activity, CAMERA, 4);
        }
        return false;
    }

    /** Recording needs the camera and the microphone; a tap asks again for what is missing. */
    public static boolean canRecord(Activity activity) {
        if (granted(activity, CAMERA)) {
            return true;
        }
        // Unlike hasCameraPermission, this requests on every call, so each tap asks again.
        ActivityCompat.requestPermissions(activity, CAMERA, 4);
        return false;
    }

    /** Reads the user flags, which the backup agent may have restored from an earlier install. */
    public static void restoreSettings(Context context, AppComponent app) {
        // context is not used; AppComponent does the reading.
        app.restore();
    }

    /** Marks the user as old in the backed-up flags, for the next start and for a restore on another device. */
    public static void syncSettings(AppComponent app) {
        app.sync();
    }
}
