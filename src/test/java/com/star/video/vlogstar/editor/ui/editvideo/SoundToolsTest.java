/*
 * Tests of the editor's sound features: picking an effect through the sound picker and trim
 * screens, the volume bar, trimming on the waveform, copying and deleting sounds, and the way
 * ProjectFinalizer fits sounds to the project's end. They reuse EditVideoActivityTest's helpers
 * and its synchronous setup. Data sources opened from file descriptors are also named "asset@"
 * plus their offset, and a 500 ms Beep asset is registered. tearDown resets those, the scope's
 * active audio and the database.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static java.util.Arrays.asList;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.open;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.use;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.fragment.SoundBarFragment;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;
import com.star.video.vlogstar.editor.ui.soundpicker.SoundPickerActivity;
import com.star.video.vlogstar.editor.ui.soundpicker.SoundPickerActivityTest;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimAudioWaveView;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimMusicActivity;
import com.star.video.vlogstar.editor.ui.trimsound.TrimSoundFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.FeatureType;
import unnamed.ProjectFinalizer;
import unnamed.ProjectHistory;
import unnamed.SoundTrack;

@RunWith(RobolectricTestRunner.class)
public class SoundToolsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Clicks are enabled at the start of each test so that the first click is not swallowed.
        Clicks.enable();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        ProjectHistory.getInstance().clear();
        // Every data source opened from a descriptor is named by its offset, so the asset
        // registered on the next line can be found under that name by the shadows.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
        SoundPickerActivityTest.asset("sounds/effects/Beep.m4a", 500);
    }

    @After
    public void tearDown() throws Exception {
        EditVideoActivityTest.closeScreens();
        RxJavaPlugins.reset();
        DataSource.reset();
        VideoProjectScope.getInstance().unbind(app);
        // The scope is a singleton, so the active audio left by a test is cleared here.
        VideoProjectScope.getInstance().setActiveAudio(null);
        TestDatabase.close();
    }

    private static void click(Activity activity, int id) throws Exception {
        // Clicks are enabled before every click so that two clicks in a row within one test both
        // register; the 400 ms idle lets the result settle.
        Clicks.enable();
        activity.findViewById(id).performClick();
        EditVideoActivityTest.idle(400);
    }

    /** Taps the sound's bubble on the timeline. */
    private static void tapSound(EditVideoActivity editor) {
        // The bubble's rectangle comes from the timeline's own layout of its first item; a down
        // and an up at its centre, each followed by 50 ms, make a tap.
        RectF bubble = editor.videoTimelineView.itemRect(editor.videoTimelineView.getItems().get(0));
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            long now = SystemClock.uptimeMillis();
            editor.videoTimelineView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, bubble.centerX(), bubble.centerY(), 0));
            EditVideoActivityTest.idle(50);
        }
        EditVideoActivityTest.idle(300);
    }

    private static List<AudioData> sounds(VideoProject project) throws Exception {
        // Reads the sound rows straight from the database by the project_id column.
        return DatabaseHelper.getInstance().audioDao().queryForEq("project_id", project.getId());
    }

    @Test
    public void aSoundPickedFromThePopupIsTrimmedAndShowsOnTheTimeline() throws Exception {
        VideoProject project = EditVideoActivityTest.project(5000);
        EditVideoActivity editor = open(project);
        use(editor, FeatureType.TOOLBAR_MUSIC);
        click(editor, R.id.buttonSoundEffects);
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The effects button starts the picker for a result with request code 10.
        assertEquals(asList(SoundPickerActivity.class.getName(), 10), asList(pick.intent.getComponent().getClassName(), pick.requestCode));

        SoundPickerActivity picker = Robolectric.buildActivity(SoundPickerActivity.class, pick.intent).setup().get();
        android.widget.ExpandableListView list = picker.findViewById(R.id.lvSounds);
        // The first row of the expandable list is picked; the picker's Done then starts the trim
        // screen for a result.
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.sound_picker_done_button).performClick();
        ShadowActivity.IntentForResult trim = shadowOf(picker).getNextStartedActivityForResult();
        TrimMusicActivity trimScreen = Robolectric.buildActivity(TrimMusicActivity.class, trim.intent).setup().get();
        EditVideoActivityTest.idle(300);
        // the waves (1000 px for the 500 ms) drawn under their cuts by an eighth: the start cut moves right, the end cut left
        TextAndVoiceTest.drag(trimScreen.findViewById(R.id.start_audio_view), 160, 48, -125);
        TextAndVoiceTest.drag(trimScreen.findViewById(R.id.end_audio_view), 160, 48, 125);
        click(trimScreen, R.id.fade_out_toggle_button);
        click(trimScreen, R.id.top_bar_done_button);
        // The results are passed back by hand: the trim screen's result goes to the picker, and
        // the picker's result code goes to the editor with no data.
        shadowOf(picker).receiveResult(trim.intent, Activity.RESULT_OK, shadowOf(trimScreen).getResultIntent());
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), null);
        EditVideoActivityTest.idle(500);

        AudioData sound = sounds(project).get(0);
        assertEquals(asList("Beep", 1, 62, 437, 375), asList(sound.getTitle(), sound.getFadeOut(), sound.getOffsetStart(), sound.getOffsetEnd(), sound.getDuration()));
        assertTrue(editor.videoTimelineView.getItems().get(0) instanceof SoundTrack);
    }

    @Test
    public void aSoundOnTheTimelineGetsItsVolumeAndIsTrimmedOnItsWaveform() throws Exception {
        VideoProject project = EditVideoActivityTest.project(5000);
        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(project);
        finalizer.addSound("Beep", 2, "sounds/effects/Beep.m4a", 1000, 500, 0, 500, 0, 0);
        finalizer.save();
        EditVideoActivity editor = open(project);

        // a second tap on the selected sound opens its volume bar
        tapSound(editor);
        tapSound(editor);
        SoundBarFragment bar = (SoundBarFragment) editor.popup;
        SeekBar volume = bar.getView().findViewById(R.id.sbSoundBarVolume);
        // The listener is called directly with fromUser true; the value 40 is saved only when the
        // bar's Done is clicked.
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 40, true);
        click(editor, R.id.sound_bar_done_button);
        assertEquals(40, sounds(project).get(0).getVolume());

        use(editor, FeatureType.TOOLBAR_MUSIC);
        // With a sound selected, the music tool opens the trim subscreen instead of the sound
        // popup.
        assertTrue(editor.subscreen instanceof TrimSoundFragment);
        // a drag on the start handle that a parent takes over (cancel) lets go of it: a later drag on the wave leaves it
        TrimAudioWaveView wave = editor.findViewById(R.id.trim_song_audio_wave_view);
        TextAndVoiceTest.touch(wave, MotionEvent.ACTION_DOWN, 10, wave.getHeight() / 2f);
        TextAndVoiceTest.touch(wave, MotionEvent.ACTION_CANCEL, 10, wave.getHeight() / 2f);
        TextAndVoiceTest.drag(wave, wave.getWidth() / 2f, wave.getHeight() / 2f, 50);
        assertEquals(0, wave.getLeftHandlePosInPercents(), 0);
        click(editor, R.id.trim_song_fade_in_toggle_button);
        click(editor, R.id.edit_subscreen_done_button);
        AudioData sound = sounds(project).get(0);
        // Only the fade-in changed; the offsets still run from 0 to 500 and the duration stays
        // 500.
        assertEquals(asList(1, 0, 500, 500), asList(sound.getFadeIn(), sound.getOffsetStart(), sound.getOffsetEnd(), sound.getDuration()));
        assertEquals(null, editor.subscreen);
        // the selected sound is taken off the timeline with the top bar's Delete
        click(editor, R.id.edit_delete_button);
        assertTrue(sounds(project).isEmpty());
    }

    @Test
    public void aSelectedSoundIsCopiedAfterItselfAndPlaysInTheEditor() throws Exception {
        VideoProject project = EditVideoActivityTest.project(5000);
        String music = app.getFilesDir() + "/music.m4a";
        // The music file gets a 1500 ms player duration, so the editor's player can load it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(music), new ShadowMediaPlayer.MediaInfo(1500, 0));
        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(project);
        finalizer.addSound("Music", 0, music, 2000, 1500, 0, 1500, 0, 0);
        finalizer.save();
        EditVideoActivity editor = open(project);

        tapSound(editor);
        use(editor, FeatureType.TOOLBAR_COPY);
        List<AudioData> sounds = sounds(project);
        // The copy starts where the original ends: 2000 + 1500 = 3500.
        assertEquals(asList(2000L, 3500L), asList(sounds.get(0).getStartTime(), sounds.get(1).getStartTime()));
        assertEquals(sounds.get(1).getId(), editor.videoTimelineView.getSelectedItem().getId());
        // The player keeps its loaded sounds in a private map, which is read by reflection; two
        // entries mean that the copy was loaded as well.
        Field loaded = VideoPlayerView.class.getDeclaredField("sounds");
        loaded.setAccessible(true);
        assertEquals(2, ((Map<?, ?>) loaded.get(editor.playerView)).size());

        // a copy of the copy would start at the project's end
        use(editor, FeatureType.TOOLBAR_COPY);
        // The copy of the copy would start at 3500 + 1500 = 5000, the project's end, so no row is
        // added and a dialog is shown instead.
        assertEquals(2, sounds(project).size());
        assertEquals(app.getString(R.string.edit_error_copy_audio),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void soundsAreFittedToTheProjectsEnd() throws Exception {
        VideoProject project = EditVideoActivityTest.project(5000);
        ProjectFinalizer finalizer = new ProjectFinalizer();
        finalizer.setProject(project);
        // The fourth argument is the start, as the copy test's asserted 2000 shows. "Long" starts
        // at 4000 in a 5000 ms project, so only 1000 ms of it fit. "Late" starts at 5000 and does
        // not fit at all.
        finalizer.addSound("Long", 0, "/music.m4a", 4000, 3000, 500, 3500, 0, 0);
        finalizer.addSound("Late", 2, "/late.m4a", 5000, 1000, 0, 1000, 0, 0);
        finalizer.save();
        List<AudioData> sounds = sounds(project);
        assertEquals(1, sounds.size());
        // "Long" is cut to 1000 ms, and its end offset becomes its start offset plus that: 500 +
        // 1000 = 1500.
        assertEquals(asList(1000, 500, 1500), asList(sounds.get(0).getDuration(), sounds.get(0).getOffsetStart(), sounds.get(0).getOffsetEnd()));
    }
}
