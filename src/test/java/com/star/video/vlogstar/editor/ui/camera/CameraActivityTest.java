/*
 * Drives the camera screen over Robolectric shadows. The shadows are two fake cameras with a 32 x
 * 24 preview, zoom and torch, an AVC encoder that copies each frame, a silent microphone, a muxer
 * that records sample times, and a camera whose picture is a fixed JPEG. Tests open the screen
 * with a project id and orientation, feed preview frames every 40 ms of looper time, press the
 * record button or swipe between modes, then read the "recordings" JSON from the result. Because
 * encoder output equals its input, a file's byte size counts its frames, and the muxer's times
 * show how they were spaced.
 */
package com.star.video.vlogstar.editor.ui.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.star.video.vlogstar.editor.TestDatabase;
import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.ExifInterface;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.RecordMode;
import com.star.video.vlogstar.editor.entity.Recordings;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.editvideo.EditVideoActivity;
import com.star.video.vlogstar.editor.video.ClipImporter;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaMuxer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import unnamed.PickedMedia;
import unnamed.ProjectSettings;

/** The camera screen as the editor opens it, over Robolectric's camera, encoder and microphone. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {CameraActivityTest.JpegCamera.class, CameraActivityTest.TimedMuxer.class})
public class CameraActivityTest {
    // FRAME is 32 x 24 YUV 4:2:0, 768 luma plus 384 chroma = 1152 bytes; SQUARE_FRAME is the 24 x
    // 24 square, 864 bytes.
    static final int W = 32, H = 24, FRAME = W * H * 3 / 2, SQUARE_FRAME = H * H * 3 / 2;

    /** Robolectric's camera takes an empty picture; this one takes the smallest JPEG. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Shutter first, then the JPEG callback, both at once on the calling thread; the raw
            // callback is never called.
            shutter.onShutter();
            jpeg.onPictureTaken(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9}, null);
        }
    }

    /** Keeps the times of the samples written. */
    @Implements(MediaMuxer.class)
    public static class TimedMuxer extends ShadowMediaMuxer {
        /**
         * Static, so shared by every muxer in a test; setUp clears it. The values are presentation
         * times in microseconds.
         */
        static final List<Long> times = new ArrayList<>();

        @Implementation
        protected static void nativeWriteSampleData(long handle, int track, ByteBuffer data, int offset, int size, long time, int flags) {
            times.add(time);
            // Robolectric's muxer still writes the sample, so file sizes stay meaningful.
            ShadowMediaMuxer.nativeWriteSampleData(handle, track, data, offset, size, time, flags);
        }
    }

    CameraActivity activity;

    @Before
    public void setUp() throws Exception {
        // a click re-enables clicks on the main looper; one left pending by an earlier test never runs
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        TimedMuxer.times.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // Two cameras: id 0 back-facing and mounted at 90 degrees, id 1 front-facing at 270.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
            // Each camera is opened here only to set its parameters: one 32 x 24 preview size,
            // zoom 0 to 10, and flash modes off and torch; releasing it leaves it free for the
            // screen.
            Camera camera = Camera.open(id);
            Camera.Parameters params = camera.getParameters();
            params.set("preview-size-values", W + "x" + H);
            params.set("zoom-supported", "true");
            params.set("max-zoom", "10");
            params.set("flash-mode-values", "off,torch");
            camera.release();
        }
        // Frame-sized buffers; the encoder copies each input frame to its output unchanged, so
        // each written sample is one frame's bytes.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(FRAME, FRAME, (in, out) -> out.put(in)));
        // a quiet microphone: the sound track stays empty, so a file's size tells its frames
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    // Each read blocks 2 ms and returns 0 bytes.
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so the reading thread can still see it.
                    Thread.currentThread().interrupt();
                }
                return 0;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        RxJavaPlugins.reset();
        VideoProjectScope.getInstance().unbind(RuntimeEnvironment.getApplication());
        TestDatabase.close();
    }

    /** Opens the screen as the editor does, for a project of the orientation. */
    CameraActivity open(ProjectSettings.Orientation orientation) {
        activity = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.createIntent(RuntimeEnvironment.getApplication(), 7, orientation.ordinal())).setup().get();
        return activity;
    }

    /** The camera's preview for ms: a frame every 40 ms. */
    void film(int ms) {
        // Frames are counted from t = 0 in steps of 40 ms, so 1600 ms gives 40 frames and 1200 ms
        // gives 30.
        for (int t = 0; t < ms; t += 40) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
            byte[] frame = new byte[FRAME];
            // Luma 200 with neutral chroma 128: a flat light grey frame.
            Arrays.fill(frame, 0, W * H, (byte) 200);
            Arrays.fill(frame, W * H, FRAME, (byte) 128);
            // No frame is fed while the screen holds no camera.
            if (activity.camera != null) {
                shadowOf(activity.camera).invokePreviewCallback(frame);
            }
        }
    }

    void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void touch(View view, int action, float x) {
        // Down and event times are 0 and y stays at 50; only x varies.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 50, 0));
    }

    /** A swipe over the preview: to the left the next mode, to the right the one before. */
    void swipe(float from, float to) {
        touch(activity.cameraFocusView, MotionEvent.ACTION_DOWN, from);
        // No move events: a down at from and an up at to, 150 px apart in nextMode.
        touch(activity.cameraFocusView, MotionEvent.ACTION_UP, to);
        shadowOf(Looper.getMainLooper()).idle();
    }

    void nextMode() {
        swipe(200, 50);
    }

    void take(int ms) {
        click(activity.recordButton);
        film(ms);
        // The same button starts and stops a take, with ms of preview between.
        click(activity.recordButton);
    }

    JSONArray done() throws Exception {
        // After a take the cancel button reads Done and returns the recordings.
        click(activity.cancelButton);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // One JSON object per recording, each with its mode, isSquare flag and files array.
        return new JSONArray(shadowOf(activity).getResultIntent().getStringExtra("recordings"));
    }

    @Test
    public void videoTakeGoesBackToTheEditorAsAClip() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // AsyncTasks run inline on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // ClipImporter makes the project the editor is opened on.
        VideoProject project = ClipImporter.createProject(app);
        project.setOrientation(ProjectSettings.Orientation.SQUARE);
        VideoProjectScope.getInstance().bindProject(app, project);
        ActivityController<EditVideoActivity> screen = Robolectric.buildActivity(EditVideoActivity.class,
                EditVideoActivity.createIntent(app, project.getId(), false)).setup();
        Activity editor = screen.get();
        click(editor.findViewById(R.id.edit_video_welcome_record_new_image_view));
        // The editor's welcome record button started the camera; its intent builds the camera
        // screen and is reused to route the result back.
        Intent camera = shadowOf(editor).getNextStartedActivity();
        activity = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();

        take(1600);
        assertEquals("Done", activity.cancelButton.getText().toString());
        JSONObject recording = done().getJSONObject(0);
        assertTrue(activity.isFinishing());
        assertEquals(RecordMode.VIDEO.name(), recording.getString("mode"));
        assertTrue(recording.getBoolean("isSquare"));
        String take = recording.getJSONArray("files").getString(0);
        // forty frames, cut to the centre square
        assertEquals(40 * SQUARE_FRAME, new File(take).length());

        // what the device would report of the take
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(take), MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, H, H), new byte[0]);
        // Width, height and length are registered under the take's path, so the editor's import
        // reads it as a 24 x 24, 1600 ms video.
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + H);
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + H);
        ShadowMediaMetadataRetriever.addMetadata(take, MediaMetadataRetriever.METADATA_KEY_DURATION, "1600");
        // The camera's result is delivered as the reply to that same intent.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        // 300 ms of looper time lets the import finish and save the clip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        project.refresh();
        assertEquals(1, project.getClipList().size());
        assertEquals(take, project.getClipList().get(0).getFile());
        assertEquals(1, project.getClipList().get(0).getType());
        // The editor is torn down so it does not outlive the test.
        screen.pause().stop().destroy();
    }

    @Test
    public void timeLapseKeepsTwoFramesASecond() throws Exception {
        open(ProjectSettings.Orientation.PORTRAIT);
        // One left swipe moves from video to time-lapse.
        nextMode();
        assertEquals(RecordMode.TIME_LAPSE, activity.recordMode);
        // 2900 ms gives 73 preview frames, at 0 to 2880 ms.
        take(2900);
        JSONObject recording = done().getJSONObject(0);
        assertEquals("TIME_LAPSE", recording.getString("mode"));
        // a frame of every half second, whole frames, played at 30 fps
        assertEquals(6 * FRAME, new File(recording.getJSONArray("files").getString(0)).length());
        // The six kept frames are written k/30 s apart in microseconds, truncated, for k from 0 to
        // 5.
        assertEquals(Arrays.asList(0L, 33333L, 66666L, 100000L, 133333L, 166666L), TimedMuxer.times);
    }

    @Test
    public void stopMotionHoldsGoToOneSessionFileUpToTenSeconds() throws Exception {
        open(ProjectSettings.Orientation.SQUARE);
        // Two left swipes: video to time-lapse, then to stop motion.
        nextMode();
        nextMode();
        assertEquals(RecordMode.STOP_MO, activity.recordMode);
        // Turns the ghost overlay on before the first hold.
        click(activity.mIvGhost);
        touch(activity.recordButton, MotionEvent.ACTION_DOWN, 10);
        // A 2000 ms hold feeds 50 frames, samples 0 to 49.
        film(2000);
        touch(activity.recordButton, MotionEvent.ACTION_UP, 10);
        // the ghost shows the last frame of the hold
        assertNotNull(activity.ghostOverlayImageView.getDrawable());
        touch(activity.recordButton, MotionEvent.ACTION_DOWN, 10);
        // 9000 ms more would pass 10 s of recording; the screen stops at the limit while the
        // finger is still down.
        film(9000);
        assertEquals("You have reached the 10s limit for Stop-Mo. You may begin recording a new Stop-Mo clip now.", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.cameraRecorder.isRecording());
        touch(activity.recordButton, MotionEvent.ACTION_UP, 10);
        shadowOf(Looper.getMainLooper()).idle();
        // a new session is ready for the next hold
        assertTrue(activity.cameraRecorder.canStartRecording());
        JSONArray files = done().getJSONObject(0).getJSONArray("files");
        assertEquals(1, files.length());
        // the second hold goes on after the first, up to the frame that reaches 10 s
        List<Long> times = TimedMuxer.times;
        // Sample 50, the first of the second hold, follows sample 49 by under 0.1 s, so the pause
        // between holds is not recorded.
        assertTrue(times.get(50) > times.get(49) && times.get(50) - times.get(49) < 100000);
        // The last sample is the first at or past 10 s; the one before it is under.
        assertTrue(times.get(times.size() - 1) >= 10000000 && times.get(times.size() - 2) < 10000000);
        // Every sample is one square frame, and the whole session sits in the single file.
        assertEquals(times.size() * SQUARE_FRAME, new File(files.getString(0)).length());
    }

    @Test
    public void photoIsAJpegTurnedByItsExifOrientation() throws Exception {
        open(ProjectSettings.Orientation.SQUARE);
        // Three left swipes reach photo mode.
        nextMode();
        nextMode();
        nextMode();
        assertEquals(RecordMode.PHOTO, activity.recordMode);
        // the device turned with its left side up: the back camera's picture turns by 90 + 90
        new DeviceOrientationListener(activity, activity, 3).onOrientationChanged(95);
        click(activity.recordButton);
        // The result is read back through Recordings.fromJson into picked media.
        List<PickedMedia> media = Recordings.fromJson(done().toString());
        assertEquals("image/jpeg", media.get(0).getMimeType());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_180,
                new ExifInterface(media.get(0).getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
    }

    @Test
    public void cameraControlsAndCancelRemovingTheTakes() throws Exception {
        open(ProjectSettings.Orientation.SQUARE);
        // The toggle opens the front camera, id 1.
        click(activity.mIvToggleCamera);
        assertTrue(activity.mCameraGlView.isFrontCamera());
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        click(activity.flashlightImageView);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
        // the other camera opens with its torch off, and one tap turns it on
        click(activity.mIvToggleCamera);
        assertEquals(View.VISIBLE, activity.flashlightImageView.getVisibility());
        assertFalse(activity.flashlightImageView.isActivated());
        click(activity.flashlightImageView);
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, activity.camera.getParameters().getFlashMode());
        click(activity.mIvGrid);
        assertEquals(View.VISIBLE, activity.cameraGridView.getVisibility());
        // the slider from its left end to the middle zooms to half the camera's range
        View zoom = activity.cameraZoomView;
        // The press starts at the slider's toggle centre, its left end; moving to half the view's
        // width gives zoom 5 of the maximum 10.
        touch(zoom, MotionEvent.ACTION_DOWN, activity.cameraZoomView.getToggleCenterPosition());
        touch(zoom, MotionEvent.ACTION_MOVE, zoom.getWidth() / 2f);
        assertEquals(5, activity.camera.getParameters().getZoom());
        // The frame-shape button; afterwards the preview mask spans the root view's full height.
        click(activity.mRecordModeButton);
        assertEquals(activity.mVgRootView.getHeight(), activity.mVgPreviewMask.getLayoutParams().height);
        take(1200);
        // The first file of the newest recording: 1200 ms of preview, 30 frames.
        String file = activity.recordings.getLast().getFileList().get(0);
        // portrait: whole frames
        assertEquals(30 * FRAME, new File(file).length());
        // With a take on record, back asks through a dialog; its negative button cancels and
        // deletes the take.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertFalse(new File(file).exists());
    }

    @Test
    public void closedTheScreenNoLongerFollowsTheDeviceTurns() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // With an accelerometer present, the open screen registers exactly one sensor listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class,
                CameraActivity.createIntent(RuntimeEnvironment.getApplication(), 7, ProjectSettings.Orientation.SQUARE.ordinal())).setup();
        assertEquals(1, shadowOf(sensors).getListeners().size());
        screen.pause().stop().destroy();
        // Destroying the screen unregisters it.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void withoutAProjectTheScreenCanBeLeftAndClosed() {
        ActivityController<CameraActivity> screen = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup();
        activity = screen.get();
        // A pause and resume with no project must not fail.
        screen.pause().resume();
        activity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    public void aNewRecordingStartsWhenTheModeOrFrameShapeChanges() throws Exception {
        open(ProjectSettings.Orientation.SQUARE);
        // Two video takes of the same shape join one recording with two files.
        take(1200);
        take(1200);
        // The switch to time-lapse starts the second recording.
        nextMode();
        take(3000);
        // A right swipe returns to video, then the shape button leaves square, starting the third
        // recording.
        swipe(50, 200);
        click(activity.mRecordModeButton);
        take(1200);
        JSONArray json = done();
        assertEquals(3, json.length());
        assertEquals(2, json.getJSONObject(0).getJSONArray("files").length());
        assertEquals("TIME_LAPSE", json.getJSONObject(1).getString("mode"));
        assertFalse(json.getJSONObject(2).getBoolean("isSquare"));
    }

    @Test
    public void takeUnderASecondIsDroppedWithAWarning() {
        open(ProjectSettings.Orientation.SQUARE);
        // 400 ms is 10 frames, under the one-second minimum.
        take(400);
        assertTrue(activity.recordings.getLast().getFileList().isEmpty());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(activity.getString(R.string.camera_import_fail_too_short_message), message.getText().toString());
        // With nothing kept, the button still reads cancel rather than Done.
        assertEquals(activity.getString(R.string.cancel), activity.cancelButton.getText().toString());
        // The dropped take's file is deleted, leaving the output directory empty.
        assertEquals(0, new File(activity.outputDirectory).list().length);
    }
}
