/*
 * Tests of adding texts and voice-overs in the editor. A text comes either from a canned
 * typing-screen result (addText) or from driving the typing activity itself (typeText), then goes
 * through the range subscreen and is moved, copied and deleted on the timeline. The voice tests
 * use Robolectric's AudioRecord and MediaCodec shadows; BusyMicrophone replaces the recorder's
 * native setup for the one test that expects it to fail. setUp also grants RECORD_AUDIO, and
 * tearDown clears the static audio source that a voice test installs.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.open;
import static com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivityTest.use;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.media.AudioRecord;
import android.media.MediaFormat;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.star.video.vlogstar.editor.Clicks;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.db.DatabaseHelper;
import com.star.video.vlogstar.editor.entity.AudioData;
import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.SubtitleSettingsActivity;
import com.star.video.vlogstar.editor.ui.addtext.AddTextFragment;
import com.star.video.vlogstar.editor.ui.record_voice.RecordVoiceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.FeatureType;
import unnamed.ProjectHistory;

/** Texts and voice-overs as the user adds them in the editor. */
@RunWith(RobolectricTestRunner.class)
public class TextAndVoiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Clicks.enable();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // RECORD_AUDIO is added to the storage permissions for the voice tests.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        ProjectHistory.getInstance().clear();
    }

    @After
    public void tearDown() throws Exception {
        EditVideoActivityTest.closeScreens();
        RxJavaPlugins.reset();
        // The recording source is set statically by a voice test, so it is cleared for the next
        // test.
        ShadowAudioRecord.clearSource();
        VideoProjectScope.getInstance().unbind(app);
        TestDatabase.close();
    }

    private static void click(Activity activity, int id) throws Exception {
        Clicks.enable();
        activity.findViewById(id).performClick();
        EditVideoActivityTest.idle(300);
    }

    private static List<SubtitleData> texts(VideoProject project) throws Exception {
        return DatabaseHelper.getInstance().textDao().queryForEq("project_id", project.getId());
    }

    static void touch(View view, int action, float x, float y) {
        // The down time and the event time are the same instant, and each event is followed by 50
        // ms of looper time.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        EditVideoActivityTest.idle(50);
    }

    /** A finger put down at x, y and drawn dx pixels sideways. */
    static void drag(View view, float x, float y, float dx) {
        // A down, a single move straight to x + dx and an up at the same point; for example, dx =
        // 50 is one 50 px jump with no intermediate positions.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y);
        touch(view, MotionEvent.ACTION_UP, x + dx, y);
    }

    /** The text tool with these typed words (null: the typing screen is cancelled). */
    private static void addText(EditVideoActivity editor, String words) {
        use(editor, FeatureType.TOOLBAR_TEXT);
        Intent typing = shadowOf(editor).getNextStartedActivity();
        assertEquals(SubtitleSettingsActivity.class.getName(), typing.getComponent().getClassName());
        // null words return RESULT_CANCELED with no data. Otherwise the result carries the text,
        // red as its colour and font 1, which the first text test reads back.
        shadowOf(editor).receiveResult(typing, words == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, words == null ? null
                : new Intent().putExtra("videoshop_subtitle_text", words).putExtra("videoshop_subtitle_color", Color.RED)
                .putExtra("videoshop_subtitle_font", 1));
        EditVideoActivityTest.idle(300);
    }

    @Test
    public void aTypedTextGetsItsStyleAndShowsOnTheTimelineAndInThePlayer() throws Exception {
        VideoProject project = EditVideoActivityTest.project(4000);
        EditVideoActivity editor = open(project);
        addText(editor, "Hello");
        assertTrue(editor.subscreen instanceof AddTextFragment);
        click(editor, R.id.add_text_edit_style_button);
        click(editor, R.id.add_text_fade_button);
        click(editor, R.id.add_text_outline_button);
        click(editor, R.id.add_text_done_button);
        assertNull(editor.subscreen);

        SubtitleData text = texts(project).get(0);
        assertEquals("Hello", text.getText());
        assertEquals(Color.RED, text.getColor());
        assertEquals(1, text.getFont());
        // The player is still at 0, so the text starts there and lasts the presenter's default
        // length.
        assertEquals(0, text.getStartTime());
        assertEquals(EditVideoPresenter.TEXT_DURATION, text.getDuration());
        assertTrue(text.isFade() && text.isOutlined());
        assertEquals(1, editor.videoTimelineView.getItems().size());
        // The player shows the new text right away.
        assertEquals(text.getId(), editor.playerView.getShownSubtitle().getId());

        // a blank or cancelled typing leaves no text; Cancel on the range screen drops the new text
        addText(editor, null);
        addText(editor, "Gone");
        click(editor, R.id.add_text_cancel_button);
        assertEquals(1, texts(project).size());
    }

    /** The text tool with these words typed on the typing screen itself. */
    private static void typeText(EditVideoActivity editor, String words) throws Exception {
        use(editor, FeatureType.TOOLBAR_TEXT);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        // The typing activity is really built and driven, and its own result code and intent are
        // handed back to the editor.
        SubtitleSettingsActivity typing = Robolectric.buildActivity(SubtitleSettingsActivity.class, intent).setup().get();
        ((EditText) typing.findViewById(R.id.text_settings_dialog_edit_text)).setText(words);
        click(typing, R.id.text_settings_dialog_done_button);
        shadowOf(editor).receiveResult(intent, shadowOf(typing).getResultCode(), shadowOf(typing).getResultIntent());
        EditVideoActivityTest.idle(300);
    }

    @Test
    public void aNewTextOpensOnItsRangeWhoseHandlesAreDraggedAndCancelDropsIt() throws Exception {
        VideoProject project = EditVideoActivityTest.project(4000, 3000);
        EditVideoActivity editor = open(project);
        editor.playerView.seekToTime(1000);
        typeText(editor, "Range");
        // A new text opens with the duration button active, which means it starts in range
        // editing.
        assertTrue(editor.findViewById(R.id.add_text_edit_duration_button).isActivated());

        // laid out again at another size, then the start handle (under the cursor) dragged by half a second
        View handles = editor.findViewById(R.id.add_text_trim_timeline_view);
        handles.getLayoutParams().height += 20;
        handles.requestLayout();
        EditVideoActivityTest.idle(50);
        // The drag distance is the on-screen distance between 1000 and 1500 ms, so the start moves
        // by half a second.
        drag(handles, handles.getWidth() / 2f, handles.getHeight() / 2f, editor.timeToPosition(1500) - editor.timeToPosition(1000));
        click(editor, R.id.add_text_done_button);
        SubtitleData text = texts(project).get(0);
        // The start is 1500 and the duration 2500, so the end stays at 4000.
        assertEquals(asList(1500L, 2500), asList(text.getStartTime(), text.getDuration()));

        typeText(editor, "Gone");
        click(editor, R.id.add_text_cancel_button);
        assertEquals(1, texts(project).size());
    }

    @Test
    public void aTextNearTheEndEndsWithTheProject() throws Exception {
        VideoProject project = EditVideoActivityTest.project(4000);
        EditVideoActivity editor = open(project);
        // Only 500 ms remain in the 4000 ms project after 3500.
        editor.playerView.seekToTime(3500);
        addText(editor, "End");
        click(editor, R.id.add_text_done_button);
        SubtitleData text = texts(project).get(0);
        // The text's end is cut to the project's end: 3500 + 500 = 4000.
        assertEquals(3500 + 500, text.getStartTime() + text.getDuration());
    }

    @Test
    public void aTextIsMovedCopiedAndRemovedOnTheTimeline() throws Exception {
        // Two 4000 ms clips with a 500 ms transition between them; the transition covers 4000 to
        // 4500 on the timeline.
        VideoProject project = EditVideoActivityTest.project(4000, 0, 4000);
        EditVideoActivity editor = open(project);
        addText(editor, "Move");
        click(editor, R.id.add_text_done_button);

        // dragged by a second's worth of frames; a start inside the transition moves to its end
        RectF bubble = editor.videoTimelineView.itemRect(editor.videoTimelineView.getItems().get(0));
        float second = editor.timeToPosition(1000);
        touch(editor.videoTimelineView, MotionEvent.ACTION_DOWN, bubble.centerX(), bubble.centerY());
        touch(editor.videoTimelineView, MotionEvent.ACTION_MOVE, bubble.centerX() + second, bubble.centerY());
        touch(editor.videoTimelineView, MotionEvent.ACTION_UP, bubble.centerX() + second, bubble.centerY());
        // A difference of up to 20 ms is allowed for converting between pixels and time.
        assertEquals(1000, texts(project).get(0).getStartTime(), 20);
        float from = bubble.centerX() + second;
        // The bubble is moved from its new position to the spot for 4200 ms, which lies inside the
        // transition.
        float into = from + editor.timeToPosition(4200) - editor.timeToPosition(1000);
        touch(editor.videoTimelineView, MotionEvent.ACTION_DOWN, from, bubble.centerY());
        touch(editor.videoTimelineView, MotionEvent.ACTION_MOVE, into, bubble.centerY());
        touch(editor.videoTimelineView, MotionEvent.ACTION_UP, into, bubble.centerY());
        // A start at 4200 falls inside the transition, so it is moved to the transition's end at
        // 4500.
        assertEquals(4500, texts(project).get(0).getStartTime());
        assertTrue(editor.undoButton.isEnabled());

        use(editor, FeatureType.TOOLBAR_COPY);
        List<SubtitleData> copies = texts(project);
        assertEquals(2, copies.size());
        assertEquals("Move", copies.get(1).getText());
        // The copy starts where the original ends: 4500 plus the default text length.
        assertEquals(4500 + EditVideoPresenter.TEXT_DURATION, copies.get(1).getStartTime());

        // Delete removes the selected text, leaving one row in the database and one item on the
        // timeline.
        click(editor, R.id.edit_delete_button);
        assertEquals(1, texts(project).size());
        assertEquals(1, editor.videoTimelineView.getItems().size());
    }

    /** A microphone that another app holds: the recorder does not initialise. */
    @Implements(AudioRecord.class)
    public static class BusyMicrophone {
        @Implementation
        protected static int native_get_min_buff_size(int rate, int channels, int format) {
            return 4096;
        }

        @Implementation
        protected int native_setup(Object record, Object attributes, int[] rate, int channelMask, int indexMask, int format,
                                   int size, int[] session, Parcel source, long nativeRecord, int history, int flags) {
            return AudioRecord.ERROR;
        }
    }

    @Test
    @Config(shadows = BusyMicrophone.class)
    public void aMicrophoneThatFailsToStartShowsItsError() throws Exception {
        EditVideoActivity editor = open(EditVideoActivityTest.project(3000));
        use(editor, FeatureType.TOOLBAR_VOICE);
        click(editor, R.id.record_voice_record_button);
        assertEquals(app.getString(R.string.voice_recorder_init_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoiceRecordedOverTheProjectIsAddedAsASound() throws Exception {
        // An AAC encoder with 4096-byte buffers that copies its input straight to its output, so
        // the recording produces a non-empty file.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read takes 5 ms of real time and reports a full buffer. On interruption
                    // it reports 0 bytes, so the reading thread can finish.
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return 0;
                }
                return size;
            }
        });
        VideoProject project = EditVideoActivityTest.project(3000);
        EditVideoActivity editor = open(project);
        editor.playerView.seekToTime(1000);
        use(editor, FeatureType.TOOLBAR_VOICE);
        assertTrue(editor.subscreen instanceof RecordVoiceFragment);

        click(editor, R.id.record_voice_record_button);
        // A real 100 ms sleep lets the recording thread read several buffers before the second
        // click stops it.
        Thread.sleep(100);
        click(editor, R.id.record_voice_record_button);
        click(editor, R.id.edit_subscreen_done_button);
        assertNull(editor.subscreen);

        List<AudioData> sounds = project.getSoundList();
        assertEquals(1, sounds.size());
        AudioData voice = sounds.get(0);
        assertEquals("Voice 1", voice.getTitle());
        assertEquals(3, voice.getType());
        // The voice starts where the player stood when the tool opened.
        assertEquals(1000, voice.getStartTime());
        assertTrue(new File(voice.getFile()).length() > 0);

        // a recording still running when the editor finishes stops with it: its clock no longer ticks on the closed screen
        use(editor, FeatureType.TOOLBAR_VOICE);
        click(editor, R.id.record_voice_record_button);
        // The editor finishes and its screens are destroyed while recording; the following idle
        // runs any posted ticks, and the test passes if nothing throws.
        editor.finish();
        EditVideoActivityTest.closeScreens();
        EditVideoActivityTest.idle(300);
    }
}
