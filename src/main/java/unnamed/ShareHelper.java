/*
 * Sends a finished video file to other apps, selected by an integer target code. The codes map to
 * package lists and label strings. shareWith dispatches by code to a saved-to-gallery dialog, the
 * Facebook SDK share dialog, a video upload intent or an email chooser. shareToFirstMatch sends an
 * ACTION_SEND video intent straight to the first matching app. From Android N, file paths become
 * content URIs through the FileProvider; earlier versions use file URIs or run a media scan first.
 * When an app is missing, the code shows an error dialog or offers a Play Store download.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Html;

import com.facebook.share.model.ShareVideo;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share helper.
 */

public class ShareHelper {

    /**
     * Returns null both for codes that have no package list, such as 2 or 4, and for an empty
     * list.
     */
    public static String getFirstPackage(int target) {
        String[] pkgs = getPackageNames(target);
        return pkgs != null && pkgs.length > 0 ? pkgs[0] : null;
    }

    /**
     * Any code not listed returns null. Code 1 lists two packages, and getFirstPackage picks the
     * first of them.
     */
    public static String[] getPackageNames(int target) {
        switch (target) {
            case 0:
                return new String[]{"com.instagram.android"};
            case 1:
                return new String[]{"com.facebook.katana", "com.facebook.lite"};
            case 3:
                return new String[]{"com.google.android.youtube"};
            case 5:
                return new String[]{"com.vimeo.android.videoapp"};
            case 6:
                return new String[]{"com.snapchat.android"};
            case 7:
                return new String[]{"com.zhiliaoapp.musically"};
            case 8:
                return new String[]{"com.facebook.orca"};
            default:
                return null;
        }
    }

    /**
     * Covers the same codes as getPackageNames. labelId -1 marks an unknown code, which yields
     * null instead of a string lookup.
     */
    public static String getAppLabel(Context context, int target) {
        int labelId;
        switch (target) {
            case 0:
                labelId = R.string.share_instagram;
                break;
            case 1:
                labelId = R.string.share_facebook;
                break;
            case 3:
                labelId = R.string.share_youtube;
                break;
            case 5:
                labelId = R.string.share_vimeo;
                break;
            case 6:
                labelId = R.string.share_snapchat;
                break;
            case 7:
                labelId = R.string.share_musically;
                break;
            case 8:
                labelId = R.string.share_fb_messenger;
                break;
            default:
                labelId = -1;
        }
        return labelId >= 0 ? context.getString(labelId) : null;
    }

    /**
     * name fills the placeholder in both the title and the message; pkg is handed to the download
     * button's listener.
     */
    public static void showNoAppDialog(final Activity activity, String name, final String pkg) {
        String title = activity.getString(R.string.share_no_app_title, name);
        String message = activity.getString(R.string.share_no_app_message, name);
        DialogHelper.buildDialogWithButtons(activity, title,
                R.string.share_download, android.R.string.cancel, message, true,
                new DownloadClickListener(activity, pkg));
    }

    /**
     * Stops at the first package whose ApplicationInfo exists and is enabled. For a package that
     * is not installed, getApplicationInfo throws; the exception is swallowed and the loop moves
     * on. An empty array returns false, and a null array throws.
     */
    public static boolean isAnyInstalled(Context context, String[] pkgs) {
        boolean found = false;
        for (String pkg : pkgs) {
            try {
                found = context.getPackageManager().getApplicationInfo(pkg, 0).enabled;
            } catch (Exception e) {
                // do nothing
            }
            if (found) {
                break;
            }
        }

        return found;
    }

    private static void shareVideo(Context context, String path, String description) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, "com.star.video.vlogstar.editor.provider", new File(path));
        } else {
            uri = Uri.fromFile(new File(path));
        }
        ShareVideo videoToShare = new ShareVideo.Builder()
                .setLocalUrl(uri).build();
        ShareVideoContent.Builder builder = new ShareVideoContent.Builder()
                .setVideo(videoToShare);

        // The cast requires context to be an Activity; its only caller, shareWith, passes one.
        ShareDialog shareDialog = new ShareDialog((Activity) context);
        ShareVideoContent videoContent = builder.build();
        // canShow is false when the SDK cannot present this content in automatic mode, and an
        // error dialog appears instead.
        if (shareDialog.canShow(videoContent, ShareDialog.Mode.AUTOMATIC)) {
            shareDialog.show(videoContent, ShareDialog.Mode.AUTOMATIC);
        } else {
            showFacebookError(context);
        }
    }


    /**
     * Only codes 1 to 4 act here. shareToInstagram and shareToMessenger use codes 0 and 8
     * directly.
     */
    public static void shareWith(Activity activity, int target, String path, String description) {
        switch (target) {
            case 2:
                DialogHelper.createDialogFromStringResIds(activity,
                        R.string.share_upload_complete,
                        R.string.share_save_video_completed_to_gallery,
                        new GalleryOpenListener(activity));
                break;
            case 1:
                shareVideo(activity, path, description);
                break;
            case 3:
                shareFile(activity, path);
                break;
            case 4:
                // The rating dialog follows only when an email client was found and the chooser
                // was started.
                if (shareViaEmail(activity, path)) {
                    DialogHelper.showRatingDialog(activity);
                }
                break;
            default:
                break;
        }
    }


    /**
     * Passes an empty recipient string, so the mail intent's address array holds one empty entry.
     */
    private static boolean shareViaEmail(Context context, String path) {
        Logger.debug("shareViaEmail");
        return sendEmail(context, context.getString(R.string.share_email_dialog_title),
                "", context.getString(R.string.share_email_subject),
                context.getString(R.string.share_email_text), path);
    }


    /**
     * Returns true once the chooser has started. Returns false when no app handles mailto:, after
     * showing a not-found dialog. text is parsed as HTML before it is attached.
     */
    public static boolean sendEmail(Context context, String chooserTitle, String to, String subject, String text, String filePath) {
        Uri fileUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            fileUri = FileProvider.getUriForFile(context, "com.star.video.vlogstar.editor.provider", new File(filePath));
        } else {
            fileUri = Uri.fromFile(new File(filePath));
        }
        boolean isEmailEnabled;
        // Initialize the send Intent...
        final Intent intent = new Intent(Intent.ACTION_SENDTO);
        // The mailto: SENDTO intent serves only to find mail apps; the intents actually launched
        // are the ACTION_SEND ones built below, which carry the attachment stream.
        intent.setData(Uri.parse("mailto:"));

        // Query the installed email clients
        final List<ResolveInfo> matches = context.getPackageManager()
                .queryIntentActivities(intent, 0);

        // Show an error dialog if no email clients are installed
        if (matches.size() == 0) {
            DialogHelper.createDialogFromMessage(context, context.getString(R.string.share_service_not_found, context.getString(R.string.share_email)), null);

            isEmailEnabled = false;
        } else {

            isEmailEnabled = true;

            // Display a choice of email clients
            final List<LabeledIntent> intentList = new ArrayList<>();

            for (ResolveInfo info : matches) {
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setAction(Intent.ACTION_SEND);
                // The wildcard type together with an explicit component keeps each intent aimed at
                // that one mail app, whatever the attachment's type.
                emailIntent.setType("*/*");
                emailIntent.setComponent(new ComponentName(
                        info.activityInfo.packageName, info.activityInfo.name));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                emailIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
                // LabeledIntent keeps each client's own label and icon in the chooser.
                intentList.add(new LabeledIntent(emailIntent, info.activityInfo.packageName,
                        info.loadLabel(context.getPackageManager()), info.icon));
            }
            // The last intent becomes the chooser's base and is removed from the list, so it is
            // not shown twice. With three clients, one is the base and two go into
            // EXTRA_INITIAL_INTENTS. matches is non-empty here, so the list has at least one
            // entry.
            Intent chooser =
                    Intent.createChooser(intentList.remove(intentList.size() - 1), chooserTitle);

            // Convert from list to array
            LabeledIntent[] extraIntents = new LabeledIntent[intentList.size()];
            // toArray fills the pre-sized array, which holds exactly the intents that remain.
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(extraIntents));
            context.startActivity(chooser);
        }
        Logger.debug("startEmailIntent[isEmailEnabled=%s; fileUri=%s]", isEmailEnabled, fileUri);
        return isEmailEnabled;
    }

    private static void shareFile(Activity activity, String path) {
        // Before N the file is media-scanned first, and the listener carries on once the scan
        // finishes. From N the content URI goes straight to the upload launcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uri =
                    FileProvider.getUriForFile(activity, "com.star.video.vlogstar.editor.provider", new File(path));
            launchYoutubeUpload(activity, uri);
        } else {
            MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScanListener(activity));
        }
    }

    static void launchYoutubeUpload(Activity activity, Uri uri) {
        final PackageManager pm = activity.getPackageManager();

        Intent intent = new Intent("com.google.android.youtube.intent.action.UPLOAD");
        // Grants the receiving app read access to the content URI set below.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("video/*");

        // resolveActivity returns null when no installed app handles this upload action; the
        // not-installed dialog is then shown instead of launching.
        ComponentName info = intent.resolveActivity(pm);
        if (info == null) {
            String title = activity.getString(R.string.share_service_not_found, activity.getString(R.string.share_youtube));
            String message = activity.getString(R.string.share_youtube_not_installed);
            DialogHelper.createDialogWithoutCancel(activity, title, message, null);
        } else {
            // The rating dialog is requested before the upload activity starts.
            DialogHelper.showRatingDialogIfEligible(activity, false);
            try {
                intent.setData(uri);
                activity.startActivity(intent);
            } catch (ActivityNotFoundException ex) {
                Logger.error(ex);
            }
        }
    }

    /**
     * Builds the dialog title and body from the app label; pkg and path are passed to the listener
     * that runs on confirmation.
     */
    public static void launchMusically(Context context, final String pkg, final String path) {
        String title = context.getString(R.string.share_musically);
        String message = context.getString(R.string.share_app_launch_title, title);
        String messageContent = context.getString(R.string.share_app_launch_body, title);
        DialogHelper.createDialogWithoutCancel(context, message, messageContent, new MusicallyLaunchListener(context, pkg, path));
    }

    /**
     * Starts the app's launcher activity in a new task. NEW_TASK is needed because context may not
     * be an Activity. A failed launch is only recorded through BackupLogger.
     */
    static void launchApp(Context context, ResolveInfo info) {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            ComponentName cn = new ComponentName(
                    info.activityInfo.applicationInfo.packageName,
                    info.activityInfo.name);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            i.setComponent(cn);
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            BackupLogger.log(anfe);
        }
    }

    /**
     * Queries every launcher activity and picks the first one whose package equals pkg. With a
     * path, the file is media-scanned and the app launches from the scan callback; without a path
     * it opens at once. Returns true as soon as a match is found, even before the scan finishes,
     * and false when pkg has no launcher entry.
     */
    public static boolean launchPackage(Context context, String pkg,
                                        final String path, final String message) {
        final PackageManager pm = context.getPackageManager();

        Intent i = new Intent(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> riList = pm.queryIntentActivities(i, 0);
        for (ResolveInfo ri : riList) {
            if (ri.activityInfo.packageName.equals(pkg)) {
                if (path != null) {
                    MediaScannerConnection.scanFile(context,
                            new String[]{path},
                            null,
                            new LaunchAfterScanListener(context, ri));
                } else {
                    launchApp(context, ri);
                }
                return true;
            }
        }
        return false;
    }

    public static void shareToMessenger(Activity activity, String path, String description) {
        String[] fbMessengerPackage = getPackageNames(8);
        shareToFirstMatch(activity, fbMessengerPackage, path, description, false);
    }

    public static void shareToInstagram(Activity activity, String path, String description) {
        String[] instagramPackage = getPackageNames(0);
        shareToFirstMatch(activity, instagramPackage, path, description, false);
    }

    /**
     * Finds the first app that accepts an ACTION_SEND video/mp4 stream and is listed in pkgs, then
     * starts it directly. It uses a content URI whatever the SDK level. When nothing matches it
     * returns false and shows no dialog. rate is passed on to the rating dialog.
     */
    private static boolean shareToFirstMatch(Activity activity, String[] pkgs,
                                             String path, String message, boolean rate) {
        Uri uri =
                FileProvider.getUriForFile(activity, "com.star.video.vlogstar.editor.provider", new File(path));
        final PackageManager pm = activity.getPackageManager();

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        shareIntent.setType("video/mp4");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        if (message != null) {
            shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        }

        // The query runs before the component, category and launch flags are added, so it matches
        // on action and type alone.
        List<ResolveInfo> riList = pm.queryIntentActivities(shareIntent, 0);
        for (ResolveInfo ri : riList) {
            if (containsPackage(ri.activityInfo.packageName, pkgs)) {
                ComponentName cn = new ComponentName(
                        ri.activityInfo.applicationInfo.packageName,
                        ri.activityInfo.name);
                shareIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                shareIntent.setComponent(cn);
                activity.startActivity(shareIntent);
                DialogHelper.showRatingDialogIfEligible(activity, rate);

                return true;
            }
        }
        return false;
    }

    /**
     * Exact string comparison; pkgs must not be null.
     */
    private static boolean containsPackage(String pkg, String[] pkgs) {
        for (String listed : pkgs)
            if (pkg.equals(listed))
                return true;
        return false;
    }

    /**
     * Tries the market: scheme first; if no app handles it, opens the web page for the same
     * package id.
     */
    public static void openPlayStore(Activity activity, String pkg) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
        }
    }

    public static void showFacebookError(Context context) {
        DialogHelper.createDialogFromStringResIds(context,
                R.string.share_facebook_error_no_app_title, R.string.share_facebook_error_no_app_content, null);
    }
}
