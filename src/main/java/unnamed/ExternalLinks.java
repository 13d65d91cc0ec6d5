/*
 * Static starting points for the app's screens and its store listing. Each method builds an
 * intent, mostly through the target screen's createIntent, and starts it from the given context.
 * openProjectScreen is the only one that changes state: it creates and binds a new project before
 * the editor opens. startRewardedAd only logs.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.star.video.vlogstar.editor.ui.choosestyle.ChooseStyleActivity;
import com.star.video.vlogstar.editor.ui.save.SaveVideoActivity;

import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivity;
import com.star.video.vlogstar.editor.video.ClipImporter;

import com.star.video.vlogstar.editor.ui.activity.TermsAndConditionsActivity;
import com.star.video.vlogstar.editor.ui.activity.TermsOfUseActivity;
import com.star.video.vlogstar.editor.ui.privacypolicy.PrivacyPolicyActivity;
import com.star.video.vlogstar.editor.ui.promo.PromoActivity;

/** Where the app's links lead: its screens and its store page. */
public final class ExternalLinks {

    private ExternalLinks() {
    }

    /**
     * The project editor for the project bound in VideoProjectScope; projectId 0 makes a new project
     * and binds it. launchViewAfter opens the add-clip popup at once.
     */
    public static void openProjectScreen(Context context, int projectId, boolean launchViewAfter) {
        Logger.logInfo("openProjectScreen id=%d launchViewAfter=%s", projectId, launchViewAfter);
        // Binding the project before the editor starts means the editor finds it as the active
        // one; the new id then replaces 0 in the intent.
        if (projectId == 0) {
            VideoProject project = ClipImporter.createProject(context);
            VideoProjectScope.getInstance().bindProject(context, project);
            projectId = project.getId();
        }
        context.startActivity(EditVideoActivity.createIntent(context, projectId, launchViewAfter));
    }

    /** The export screen for the project bound in VideoProjectScope. */
    public static void openExportScreen(Context context) {
        // No project id is passed, so the screen depends on the binding.
        context.startActivity(ChooseStyleActivity.createIntent(context));
    }

    /**
     * Stand-in for the rewarded ad that unlocks a paid style for one export: no ad shows and no
     * reward is granted, so the export screen does not open.
     */
    public static void startRewardedAd(Context context, int projectId, ThemeType theme, FilterType filter, float intensity) {
        // Only logs; neither openExport nor any callback runs, so the caller gets no reply.
        Logger.logInfo("startRewardedAd id=%d: no ad, no reward", projectId);
    }

    /** The export screen for a project, with the theme, filter and filter strength chosen. */
    public static void openExport(Context context, int projectId, ThemeType theme, FilterType filter, float intensity) {
        // theme, filter and intensity go in the intent; nothing is saved to the project here.
        context.startActivity(SaveVideoActivity.createIntent(context, projectId, theme, filter, intensity));
    }

    /** The app's page in the store. */
    public static void openUpdatePage(Context context) {
        try {
            // The market scheme needs a store app. Without one, startActivity throws
            // ActivityNotFoundException and the web page opens instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void openLink(Context context) {
        // Goes to the same place as openUpdatePage.
        openUpdatePage(context);
    }

    /** A bundled HTML document: fileSource is its file name under the assets. */
    public static void openDocument(Context context, String title, String fileSource) {
        // title and fileSource go into the intent unchanged.
        context.startActivity(TermsOfUseActivity.createIntent(context, title, fileSource));
    }

    /** The terms hub, with links to the terms of use and the privacy policy. */
    public static void openTermsOfUse(Context context) {
        context.startActivity(TermsAndConditionsActivity.createIntent(context));
    }

    public static void openPrivacyPolicy(Context context) {
        context.startActivity(PrivacyPolicyActivity.createIntent(context));
    }

    /** The Pro purchase screen (month, year or lifetime). */
    public static void openSubscription(Context context) {
        context.startActivity(PromoActivity.createIntent(context));
    }
}
