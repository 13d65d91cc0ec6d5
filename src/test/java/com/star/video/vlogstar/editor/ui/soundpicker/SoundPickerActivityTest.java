/*
 * Drives the sound picker through Robolectric. asset() registers a bundled sound with the media
 * shadows, the picker is built for a project, a sound is chosen, and Done opens the trim screen
 * for a result. Results from that trim screen are handed back with receiveResult. This checks what
 * the picker does on cancel (the sound leaves the project) and on OK (the trimmed sound stays and
 * the picker finishes). Rx IO work runs on the calling thread, and main-looper tasks run only when
 * idle() is called, so each step's effects show on the next line.
 */
package com.star.video.vlogstar.editor.ui.soundpicker;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaFormat;
import android.os.Looper;
import android.widget.ExpandableListView;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest;
import com.star.video.vlogstar.editor.ui.trimmusic.TrimMusicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.SoundItem;

@RunWith(RobolectricTestRunner.class)
public class SoundPickerActivityTest {

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        // Trampoline runs IO-scheduled work on the calling thread, so loading and saving finish
        // before the next test line.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // A bundled sound is opened by its place in the package.
        DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
    }

    @After
    public void tearDown() throws Exception {
        // Plugins and DataSource are static, so without these resets the scheduler swap and
        // transform would carry into other tests.
        RxJavaPlugins.reset();
        DataSource.reset();
        TestDatabase.close();
    }

    /** A bundled sound as the device reports it: its length, and 16-bit PCM rising to full scale at the end. */
    public static void asset(String name, int ms) throws Exception {
        AssetFileDescriptor fd = RuntimeEnvironment.getApplication().getAssets().openFd(name);
        DataSource source = DataSource.toDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        // The retriever reports the length as a string of milliseconds; 98 expects this 500 back
        // as the duration.
        ShadowMediaMetadataRetriever.addMetadata(source, METADATA_KEY_DURATION, "" + ms);
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(ms, 0));
        // One 16-bit sample per millisecond, matching the 1000 Hz mono format below: 500 ms gives
        // 1000 bytes.
        ByteBuffer pcm = ByteBuffer.allocate(ms * 2).order(ByteOrder.LITTLE_ENDIAN);
        // Sample i is i * 32000 / ms, so for 500 ms sample 250 is 16000 and the last, 499, is
        // 31936.
        for (int i = 0; i < ms; i++) pcm.putShort((short) (i * 32000 / ms));
        ShadowMediaExtractor.addTrack(source, MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 1000, 1), pcm.array());
    }

    static String name(ExpandableListView list, int group) {
        // Groups of the adapter are expected to be SoundItem; any other group type fails this
        // cast.
        return ((SoundItem) list.getExpandableListAdapter().getGroup(group)).getName();
    }

    static void idle() {
        // Runs only tasks already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pickedSoundIsTrimmedInTheTrimScreenAndAddedToTheProject() throws Exception {
        VideoProject project = EditVideoActivityTest.project(5000);
        asset("sounds/effects/Beep.m4a", 500);
        SoundPickerActivity picker = Robolectric.buildActivity(SoundPickerActivity.class,
                SoundPickerActivity.createIntent(RuntimeEnvironment.getApplication(), 2, 1000, project.getId())).setup().get();
        ExpandableListView list = picker.findViewById(R.id.lvSounds);
        // Four sounds are listed as groups in this order; Beep is first, so the click below picks
        // it.
        assertEquals(asList("Beep", "Chime", "Ding", "Whoosh"), asList(name(list, 0), name(list, 1), name(list, 2), name(list, 3)));
        list.performItemClick(list.getChildAt(0), 0, 0);
        picker.findViewById(R.id.sound_picker_done_button).performClick();

        // Done starts the trim screen for a result; the same intent is reused below to build that
        // screen.
        ShadowActivity.IntentForResult trim = shadowOf(picker).getNextStartedActivityForResult();
        AudioData sound = project.getSoundList().get(0);
        // The sound is in the project before trimming, with the 500 ms length registered for it
        // above.
        assertEquals(asList("Beep", 2, 1000L, 500, true), asList(sound.getTitle(), sound.getType(), sound.getStartTime(), sound.getDuration(), sound.isFromAssets()));
        // A trim screen that the system destroys (a turned phone) lets go of its player.
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Only players made after this line are collected, so players.get(0) is the one the trim
        // screen opens.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        ActivityController<TrimMusicActivity> turned = Robolectric.buildActivity(TrimMusicActivity.class, trim.intent).setup();
        idle();
        turned.pause().stop().destroy();
        // END is the state a player reaches once released.
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        // Cancel in the trim screen takes the sound out again, and the picker stays.
        shadowOf(picker).receiveResult(trim.intent, Activity.RESULT_CANCELED, new Intent());
        assertTrue(project.getSoundList().isEmpty());

        // The picker stayed open after the cancel, so Done works again and opens a fresh trim
        // screen.
        picker.findViewById(R.id.sound_picker_done_button).performClick();
        trim = shadowOf(picker).getNextStartedActivityForResult();
        TrimMusicActivity trimScreen = Robolectric.buildActivity(TrimMusicActivity.class, trim.intent).setup().get();
        idle();
        trimScreen.findViewById(R.id.fade_in_toggle_button).performClick();
        idle();
        trimScreen.findViewById(R.id.top_bar_done_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(trimScreen).getResultCode());
        // Robolectric does not deliver a finished activity's result, so the trim screen's intent
        // is handed to the picker here.
        shadowOf(picker).receiveResult(trim.intent, Activity.RESULT_OK, shadowOf(trimScreen).getResultIntent());

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        sound = project.getSoundList().get(0);
        // Fade-in is now set, and the whole 0 to 500 ms range is kept, so the length is unchanged.
        assertEquals(asList(1, 0, 500, 500), asList(sound.getFadeIn(), sound.getOffsetStart(), sound.getOffsetEnd(), sound.getDuration()));
    }
}
