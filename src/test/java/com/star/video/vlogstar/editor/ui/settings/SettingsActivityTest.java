/*
 * Checks the project settings screen against the app's database: each test creates and binds a
 * fresh VideoProject, opens SettingsActivity, changes orientation, photo duration, gallery,
 * toolbar or watermark options, then checks what Done or Cancel wrote back. RxJava's io scheduler
 * is swapped for trampoline in setup, so work the screen starts in the background runs on the
 * calling thread and is finished when the click returns. Cleanup restores the RxJava plugins,
 * clears the paid flag and closes the test database, so every test starts from an unpaid user and
 * an empty store.
 */
package com.star.video.vlogstar.editor.ui.settings;

import com.star.video.vlogstar.editor.TestDatabase;
import com.star.video.vlogstar.editor.Clicks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.TermsAndConditionsActivity;
import com.star.video.vlogstar.editor.ui.promo.PromoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import unnamed.FeatureType;
import unnamed.ProStatusController;
import unnamed.ProjectSettings;
import unnamed.ToolbarItem;
import unnamed.ToolbarItemLoader;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private VideoProject project;

    @Before
    public void bindProject() throws Exception {
        Clicks.enable();
        // Trampoline runs io work synchronously, so saves and renders finish before the click
        // helper returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        project = new VideoProject();
        project.setDao(DatabaseHelper.getInstance(app).videoProjectDao().getDao());
        // The project is created first, giving it an id before it is bound and before clips and
        // sounds refer to it.
        project.create();
        VideoProjectScope.getInstance().bindProject(app, project);
    }

    @After
    public void reset() throws Exception {
        RxJavaPlugins.reset();
        ProStatusController.setPaidForTest(false);
        TestDatabase.close();
    }

    private SettingsActivity open() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AudioData sound(long start, int duration) throws Exception {
        // Stored under the project, so a change of project length can trim or delete it.
        AudioData sound = new AudioData("sound", 0, "sound.m4a", start, duration, 0, duration, 0, 0);
        sound.setDao(DatabaseHelper.getInstance(app).audioDao());
        sound.setProject(project);
        sound.create();
        return sound;
    }

    /** Done with a new orientation and photo duration: the photo clip is rendered anew, the sounds fitted to the new length. */
    @Test
    public void orientationAndPhotoDurationRenderPhotosAgain() throws Exception {
        DatabaseHelper db = DatabaseHelper.getInstance(app);
        File photo = new File(app.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 64x48 landscape PNG, later rendered again in portrait.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        VideoClip clip = new VideoClip();
        clip.setDao(db.videoClipDao());
        clip.setProject(project);
        clip.setDuration(3000);
        clip.setFile("old.mp4");
        // A clip whose original file is a photo, so Done must render it anew.
        clip.setOriginalFile(photo.getPath());
        clip.create();
        // Ends at 1000 + 1500 = 2500 ms, past the new 2000 ms length, so it is cut to 2000 - 1000
        // = 1000 ms.
        AudioData cut = sound(1000, 1500);
        // Starts at 2500 ms, after the new end, so it is removed outright.
        AudioData past = sound(2500, 400);
        // Brings the project's stored duration to the clip's 3000 ms before the screen opens.
        project.recountVideoDurationAndFrames();

        SettingsActivity activity = open();
        click(activity, R.id.rbSettingsOrientaionPortrait);
        // The listener is called directly with progress 2000, which the screen takes as a 2000 ms
        // photo duration.
        shadowOf(activity.mSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.mSeekBar, 2000, true);
        click(activity, R.id.top_bar_done_button);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        VideoProject saved = db.videoProjectDao().getDao().queryForId(project.getId());
        assertEquals(ProjectSettings.Orientation.PORTRAIT, saved.getOrientation());
        assertEquals(2000, saved.getPhotoDuration());
        // The only clip is the photo, so the project length follows the new photo duration.
        assertEquals(2000, saved.getDuration());
        clip = db.videoClipDao().queryForId(clip.getId());
        assertEquals(2000, clip.getDuration());
        assertTrue(new File(clip.getFile()).length() > 0);
        // Portrait orientation is seen as a rendered frame taller than it is wide.
        assertTrue(clip.getVideoHeight() > clip.getVideoWidth());
        assertEquals(1000, db.audioDao().queryForSameId(cut).getDuration());
        assertNull(db.audioDao().queryForSameId(past));
    }

    /** A photo clip whose photo is gone: Done takes the busy dialog down and shows why the render failed. */
    @Test
    public void aPhotoThatCannotBeReadShowsTheError() throws Exception {
        VideoClip clip = new VideoClip();
        clip.setDao(DatabaseHelper.getInstance(app).videoClipDao());
        clip.setProject(project);
        clip.setDuration(3000);
        clip.setOriginalFile(new File(app.getFilesDir(), "gone.png").getPath());
        clip.create();
        SettingsActivity activity = open();
        shadowOf(activity.mSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.mSeekBar, 2000, true);
        click(activity, R.id.top_bar_done_button);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        // The failure names the missing file in the error dialog's message.
        assertTrue(message.getText().toString().contains("gone.png"));
    }

    /** Gallery switch and toolbar order and switches are kept on Done; the editor's loader reads them back. On a phone, every toolbar row is laid out. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void savesGalleryAndToolbarItems() {
        SettingsActivity activity = open();
        AppComponent component = VlogStarApp.get(app).getComponent();
        assertFalse(component.isSaveToGallery());
        click(activity, R.id.settings_auto_save_to_gallery_switch);
        RecyclerView list = activity.toolbarRecyclerView;
        // Every row has a view holder, so positions 0 and 1 can be taken below.
        assertEquals(list.getAdapter().getItemCount(), list.getChildCount());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        ((SettingsToolbarAdapter.SettingsToolbarViewHolder) first).switchButton.performClick();
        new ToolbarItemTouchCallback((SettingsToolbarAdapter) list.getAdapter()).onMove(list, first, second);
        click(activity, R.id.top_bar_done_button);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // A progress dialog would mean photos were rendered again, which this test does not
        // expect.
        assertFalse("no photos to render again when orientation and duration stay", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertTrue(component.isSaveToGallery());
        // A fresh loader reads the stored order and switches, proving they were saved rather than
        // kept in memory.
        List<ToolbarItem> items = new ToolbarItemLoader(component).loadItems();
        assertEquals(FeatureType.TOOLBAR_TRANSITION, items.get(0).getFeature());
        assertEquals(FeatureType.TOOLBAR_VOICE, items.get(1).getFeature());
        assertFalse(items.get(1).isEnabled());
        assertFalse(component.isFeatureEnabled(FeatureType.TOOLBAR_VOICE));
        assertTrue(items.get(0).isEnabled());
    }

    /** Unpaid: the purchase fails with its dialog and Pro stays on offer; a paid state shows as Pro. */
    @Test
    public void removeWatermarkFailsUnpaidAndPaidShowsPro() {
        SettingsActivity activity = open();
        // Unpaid, the purchase answers with the billing failure message.
        click(activity, R.id.settings_remove_watermark_field_layout);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.billing_msg_failed), message.getText().toString());
        assertEquals(View.VISIBLE, activity.sectionGoProView.getVisibility());
        assertEquals(app.getString(R.string.settings_remove_watermark_for), activity.removeWatermarkTextView.getText().toString());
        click(activity, R.id.settings_unlock_pro_field_layout);
        assertEquals(PromoActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.settings_terms_of_use_field_layout);
        assertEquals(TermsAndConditionsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The paid flag is read when the screen opens, so a new screen is needed to show the paid
        // state.
        ProStatusController.setPaidForTest(true);
        activity = open();
        assertEquals(View.GONE, activity.sectionGoProView.getVisibility());
        assertEquals(View.GONE, activity.fieldUnlockProView.getVisibility());
        assertEquals(app.getString(R.string.share_remove_watermark_option), activity.removeWatermarkTextView.getText().toString());
        // Pro: the offer's OK leaves the watermark off, and its row goes at once
        click(activity, R.id.settings_remove_watermark_field_layout);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.fieldWatermarkView.getVisibility());
    }

    /** The seek bar keeps the photo duration at 100 ms or more; Cancel writes nothing. */
    @Test
    public void photoDurationBoundsAndCancel() throws Exception {
        SettingsActivity activity = open();
        assertEquals("0:03.0", ((TextView) activity.findViewById(R.id.tvSettingsDuration)).getText().toString());
        // Progress 30 is below the floor, so the pending duration is raised to 100 ms.
        shadowOf(activity.mSeekBar).getOnSeekBarChangeListener().onProgressChanged(activity.mSeekBar, 30, true);
        assertEquals(100, activity.pendingPhotoDuration);
        assertEquals("0:00.1", activity.mTvDuration.getText().toString());
        // The seek bar runs from 0 to 10000, in the same unit as the 2000 ms photo duration above.
        assertEquals(10000, activity.mSeekBar.getMax());
        // A new orientation is chosen before Cancel, so the check below also shows that the
        // orientation was not saved.
        click(activity, R.id.rbSettingsOrientaionSquare);
        click(activity, R.id.top_bar_cancel_button);
        assertTrue(activity.isFinishing());
        // Reloaded from the database so the assertions see stored values rather than the bound
        // object's fields.
        project.refresh();
        assertEquals(3000, project.getPhotoDuration());
        assertEquals(ProjectSettings.Orientation.LANDSCAPE, project.getOrientation());
    }
}
