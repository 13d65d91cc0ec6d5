/*
 * Runs a camera screen that records clips for one project in video, time-lapse, stop-motion or
 * photo mode and hands them back to the caller as JSON. onCreate reads the project id and
 * orientation from the intent, builds a CameraRecorder on the GL preview and wires helper listener
 * classes that call back into the package-visible methods here. Each start of a capture goes
 * through addRecording, which may append a Recording to the shared Recordings list, and captured
 * files are added to the last entry by addFileToRecording. The recorder, chronometer and control
 * visibility are kept in step by startRecording, stopRecording and toggleRecording. The result is
 * set in two places: finishWithRecordings sets RESULT_OK with the recordings, and cancelRecording
 * sets RESULT_CANCELED after removing them.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.AppComponent;
import com.star.video.vlogstar.editor.Constants;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.camera.CameraGLView;
import com.star.video.vlogstar.editor.camera.CameraRecorder;
import com.star.video.vlogstar.editor.camera.PictureListener;
import com.star.video.vlogstar.editor.camera.CameraSession.CameraSessionListener;
import com.star.video.vlogstar.editor.entity.RecordMode;
import com.star.video.vlogstar.editor.entity.Recordings;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.widget.HorizontalPicker;
import com.star.video.vlogstar.editor.ui.widget.MilliChronometer;
import com.star.video.vlogstar.editor.ui.widget.RotatingCameraUi;

import java.io.File;

import unnamed.BitmapUtils;
import unnamed.CrashReporter;
import unnamed.CameraPreviewController;
import unnamed.DeviceUtils;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectPaths;
import unnamed.ProjectSettings;

public class CameraActivity extends BaseActivity implements PictureListener {
    /**
     * Toggled by toggleFlashlight and cleared in onPause; applyFlashMode reads it to choose torch
     * or off.
     */
    boolean flashlightOn;
    /**
     * Set true when switchCamera or startCameraPreview begins restarting the preview; both methods
     * do nothing while it is true.
     */
    boolean cameraSwitching;
    /**
     * doneEnabled is set by markRecordingDone and turns the cancel button into Done, the back key
     * into a confirmation, and lets finishWithRecordings finish; stopRecording returns early while
     * startPending is true.
     */
    boolean doneEnabled, startPending, hasStarted, ghostEnabled;
    /**
     * Last frame passed to onFrameCaptured, shown by showGhostOverlay; it is null until the first
     * frame arrives.
     */
    private Bitmap ghostBitmap = null;
    /**
     * Rotation in degrees; captureFrame swaps 90 and 270 for the back camera, and the value is
     * passed to the recorder and stored on new recordings.
     */
    int deviceOrientation;
    /**
     * takePicture and applyFlashMode do nothing while this is null.
     */
    Camera camera;
    Recordings recordings;
    RecordMode recordMode;

    private AppComponent appComponent;
    CameraPreviewController cameraController;
    View dotView;

    TextView cancelButton;

    ImageView recordButton;

    ImageView ghostOverlayImageView;

    View cameraGridView;

    CameraZoomControlView cameraZoomView;

    ImageView flashlightImageView;

    View cameraFocusView;

    MilliChronometer mChronometer;

    CameraGLView mCameraGlView;
    ImageView mRecordModeButton;
    ImageView mIvToggleCamera;
    RotatingCameraUi mVgRootView;
    ViewGroup mVgPreviewMask;
    View mVTopMaskFrame;
    View mVBottomMaskFrame;
    ImageView mIvGhost;
    ImageView mIvGrid;
    HorizontalPicker mModePicker;

    CameraRecorder cameraRecorder;
    /**
     * Image path that captureFrame rotates once the recorder reports a captured photo.
     */
    File outputFile;
    /**
     * Created in initCameraRecorder and passed to startSession when stop-motion preview starts.
     */
    private CameraSessionListener recorderCallback;

    /**
     * One-shot gate for stop-motion: addFileToRecording accepts a STOP_MO file only while this is
     * true and then clears it, and startStopMotionPreview and pauseStopMotion set it again.
     */
    boolean recordingEnabled;
    private String projectPath;
    /**
     * The DCIM folder when saving to the gallery is enabled, otherwise the project directory; when
     * it differs from projectPath, added files are media-scanned.
     */
    String outputDirectory;

    /**
     * Replaced by the intent value in setupCameraRecorderAndFrame.
     */
    private boolean squareFrame = true;
    /**
     * Shared by the top and bottom mask frames; height 1 with weight 1 is set up in onCreate.
     */
    private LinearLayout.LayoutParams previewLayoutParams;
    private Camera.PictureCallback pictureCallback = new PictureSaveCallback(this);
    private final Camera.ShutterCallback shutterCallback = new ShutterSoundCallback(this);

    private ProjectSettings projectSettings;
    private DeviceOrientationListener orientationListener;

    private void addRecording() {
        // A trailing recording with no files is dropped first, so a start that produced nothing
        // leaves no empty entry. Otherwise the last entry is reused; e.g. a square VIDEO entry
        // followed by a square VIDEO start gets no new entry, while a TIME_LAPSE start does.
        // Camera facing and device orientation are stored only when a new entry is made, so a
        // reused entry keeps its first values.
        Recordings.Recording recording = recordings.getLast();
        if (recording != null && (recording.getFileList() == null || recording.getFileList().size() == 0))
            recordings.removeLast();
        recording = recordings.getLast();
        if (recording == null || recordMode != recording.mode || recording.isSquare != squareFrame) {
            // start a new recording when the mode or the frame shape changes
            recording = new Recordings.Recording();
            recording.isSquare = squareFrame;
            recording.mode = recordMode;
            recording.fromFrontalCamera = mCameraGlView.isFrontCamera();
            recording.deviceOrientation = deviceOrientation;
            recordings.add(recording);
        }
    }

    private void setupFocusTouch() {

        ModePickerTouchListener modePickerTouchListener = new ModePickerTouchListener(this);
        this.cameraFocusView.setOnTouchListener(modePickerTouchListener);


    }

    /**
     * In square mode the mask height equals the GL view width, so a 1080 px wide view gives a 1080
     * px tall visible area; in portrait it takes the whole root height. The two mask frames get
     * equal weight, so they share whatever height the LinearLayout has left. The views must
     * already be laid out, because getWidth and getHeight return 0 before layout.
     */
    final void updateSquareLayout() {
        int videoPreviewLayoutId = R.drawable.record_video_toggle_portrait;
        if (squareFrame) {
            videoPreviewLayoutId = R.drawable.record_video_toggle_square;
        }
        this.mRecordModeButton.setImageResource(videoPreviewLayoutId);

        int maskHeight;
        if (squareFrame) {
            maskHeight = this.mCameraGlView.getWidth();
        } else {
            maskHeight = this.mVgRootView.getHeight();
        }
        mVTopMaskFrame.setLayoutParams(previewLayoutParams);
        mVBottomMaskFrame.setLayoutParams(previewLayoutParams);

        LinearLayout.LayoutParams previewMaskLayoutParams = (LinearLayout.LayoutParams) this.mVgPreviewMask.getLayoutParams();
        previewMaskLayoutParams.height = maskHeight;
        this.mVgPreviewMask.setLayoutParams(previewMaskLayoutParams);
    }

    private void setupCameraRecorderAndFrame() {
        // A missing extra falls back to the SQUARE ordinal, so squareFrame becomes true; any other
        // ordinal makes it false.
        squareFrame = (getIntent().getIntExtra("project_orientation", ProjectSettings.Orientation.SQUARE.ordinal())) == ProjectSettings.Orientation.SQUARE.ordinal();
        Logger.info("IsSquareFrame=%s", squareFrame);

        // The recorder must exist first, because applySquareMode and resumePreview call into it.
        initCameraRecorder();
        applySquareMode();
        resumePreview();
    }

    private void initCameraRecorder() {
        cameraRecorder = new CameraRecorder();
        cameraRecorder.init(this.mCameraGlView, outputDirectory);
        // This listener is only stored here; the stop-motion path passes it to startSession.
        this.recorderCallback = new RecordingStateListener(this);
        cameraRecorder.setRecordingEventListener(new RecordingEventListener(this));
        Logger.info("initCameraRecorder");
    }

    private void setupRecordControls() {
        RecordButtonTouchListener recordButtonTouchListener = new RecordButtonTouchListener(this);
        RecordButtonClickListener recordButtonClickListener = new RecordButtonClickListener(this);
        this.recordButton.setOnClickListener(recordButtonClickListener);

        this.mModePicker.setOnItemSelectedListener(new RecordModeSelectListener(this, recordButtonTouchListener, recordButtonClickListener));
    }

    final void reportCameraOnce() {
        // The camera id is reported once per install: the settings keep a flag once it is sent.
        if (appComponent.shouldReportCamera()) {
            CrashReporter.getInstance().reportCamera(mCameraGlView.getCameraId());
            appComponent.markCameraReported();
        }
    }

    final void cancelRecording() {
        // An active recording is stopped before all recordings are discarded and the recorder is
        // released. cameraRecorder is null when no project id was given.
        if (cameraRecorder != null && cameraRecorder.isRecording())
            toggleRecording();
        recordings.removeAll();
        if (cameraRecorder != null)
            cameraRecorder.release();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Does nothing when no recorder exists. It resets the chronometer, re-arms recordingEnabled so
     * the next stop-motion capture is accepted, stops any active recording and detaches the
     * session listener.
     */
    private void pauseStopMotion() {
        if (cameraRecorder != null) {
            mChronometer.stop();
            mChronometer.reset();
            recordingEnabled = true;
            if (cameraRecorder.isRecording())
                stopRecording();
            cameraRecorder.setSessionListener(null);
        }
    }

    final void captureFrame() {
        // When the recorder already holds a photo, the image at outputFile is rotated and the
        // rotated path is added to the last recording. Otherwise a frame is requested with this
        // activity as the PictureListener, and it arrives in onFrameCaptured. Example: back camera
        // at 90 degrees rotates the image by 270.
        if (cameraRecorder.isPhotoCaptured()) {
            int orientation = deviceOrientation;
            // the back camera sees 90 and 270 degrees the other way round
            if (!mCameraGlView.isFrontCamera()) {
                if (deviceOrientation == 90)
                    orientation = 270;
                else if (deviceOrientation == 270)
                    orientation = 90;
            }
            addFileToRecording(MediaUtils.rotateImage(outputFile.getPath(), orientation));
        } else {
            cameraRecorder.requestFrame(this);
        }
    }

    final void updateRecordingUi() {
        // Posts the work to the UI thread, so callers on other threads can use this.
        runOnUiThread(new StartPreviewRunnable(this));
    }

    final void finishWithRecordings() {
        // Does nothing until markRecordingDone has run.
        if (doneEnabled) {
            Intent data = new Intent();
            data.putExtra("recordings", recordings.toJson());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void setupOrientationListener() {
        // The activity is passed both as context and as the target of orientation updates; the
        // listener is enabled only if the sensor can report orientation.
        orientationListener = new DeviceOrientationListener(this, this, SensorManager.SENSOR_DELAY_NORMAL);
        if (orientationListener.canDetectOrientation()) {
            orientationListener.enable();
        }
    }

    private void hideCameraSwitchIfNoCamera() {
        // The switch button is hidden only when the device reports a camera feature and one or no
        // cameras.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA) && Camera.getNumberOfCameras() <= 1) {
            this.mIvToggleCamera.setVisibility(View.INVISIBLE);
        }
    }

    private void updatePreviewScale() {
        // Scale mode 1 is used for square frames and 0 for portrait; the masks are then laid out
        // again to match.
        int mode = 0;
        if (squareFrame) {
            mode = 1;
        }
        mCameraGlView.setScaleMode(mode);
        updateSquareLayout();
    }

    private void setupZoomControl() {
        this.cameraZoomView.setZoomLevelChangedListener(new ZoomChangeForwarder(this));
    }

    private void confirmCancelDialog() {
        DialogHelper.showDialogWithResButtons(this, R.string.camera_alert_record_cancel_title, R.string.no, R.string.yes, getString(R.string.camera_alert_record_cancel_message), new ErrorDialogClickListener(this));
    }

    final void updateChronometerSpeed() {
        // Time-lapse runs the chronometer at 2 fps and every other mode at 30 fps. Stop-motion
        // counts frames, while the other modes reset and count time.
        if (recordMode == RecordMode.TIME_LAPSE)
            mChronometer.setFpsSpeed(2);
        else
            mChronometer.setFpsSpeed(30);
        if (recordMode == RecordMode.STOP_MO)
            mChronometer.setFrameMode();
        else {
            mChronometer.reset();
            mChronometer.setTimeMode();
        }
    }

    final void startRecording() {
        // Performs the same steps as the start branch of toggleRecording and also clears
        // startPending. Orientation is set before start so the recorder uses the current rotation,
        // and addRecording follows the start.
        cameraRecorder.setOrientation(deviceOrientation);
        if (!hasStarted)
            hasStarted = true;
        startPending = false;
        disableControlsWhileRecording();

        cameraRecorder.start(recordMode);

        Logger.info("START");
        showGhostOverlay(false);
        addRecording();
    }

    private void startPreview() {
        // The listener is set before onResume so the preview-open callback reaches it. Scale mode
        // 1 is overridden by updatePreviewScale when setControlsEnabled calls this.
        this.mCameraGlView.setCameraPreviewListener(new CameraOpenPreviewListener(this));
        this.mCameraGlView.onResume();
        this.mCameraGlView.setScaleMode(1);
    }

    final void stopRecording() {
        // While a start is pending this returns without stopping. Otherwise it uses the same stop
        // condition as toggleRecording: recording, or a recorder that is not ready.
        if (startPending)
            return;
        if (cameraRecorder.isRecording() || !cameraRecorder.isReady()) {
            cameraRecorder.stop();
            if (recordMode == RecordMode.STOP_MO)
                mChronometer.stopFrameCount();
            else
                mChronometer.stop();
            enableControlsAfterRecording();
            Logger.info("STOP");
        }
    }

    final void resumePreview() {
        // Time-lapse, and VIDEO in portrait, use full-frame mode; stop-motion uses its own
        // session; everything else uses standard mode. Example: VIDEO with squareFrame false goes
        // full frame, while square VIDEO goes standard.
        if (recordMode != RecordMode.TIME_LAPSE && (recordMode != RecordMode.VIDEO || squareFrame)) {
            if (recordMode == RecordMode.STOP_MO)
                startStopMotionPreview();
            else
                cameraRecorder.prepareStandardMode();
        } else {
            cameraRecorder.prepareFullFrameMode();
        }
    }

    final void startStopMotionPreview() {
        recordingEnabled = true;
        // Below high resolution the preview is forced to 720x480 before the stop-motion session
        // starts. The preview is then restarted with restartRecording set.
        if (!projectSettings.isHighResolution())
            mCameraGlView.setPreviewSize(720, 480);
        cameraRecorder.prepareStopMotionMode();
        cameraRecorder.startSession(this.recorderCallback);
        startCameraPreview(true);
    }

    private void applySquareMode() {
        cameraRecorder.setSquare(squareFrame);
    }

    final void takePicture() {
        if (camera != null) {
            // An entry is added before the shot so the picture callback has a recording to attach
            // to. If takePicture throws, the record button is enabled again and an error dialog is
            // shown.
            addRecording();
            try {
                camera.takePicture(shutterCallback, null, pictureCallback);
            } catch (RuntimeException e) {
                Logger.error(e);
                recordButton.setEnabled(true);
                DialogHelper.showErrorDialog(this, R.string.camera_error_take_picture);
            }
        }
    }

    private void switchCamera() {
        // Ignored while recording or while a switch is already under way. The switch listener is
        // set before onPause so it receives the stop, and hasStarted is cleared for the new
        // camera.
        if (!cameraRecorder.isRecording() && !cameraSwitching) {
            mCameraGlView.setCameraPreviewListener(new CameraSwitchListener(this));
            cameraSwitching = true;
            mCameraGlView.onPause();
            mVgRootView.animateCameraSwitch();
            showGhostOverlay(false);

            hasStarted = false;
        }
    }

    private void toggleFlashlight() {
        flashlightOn = !flashlightOn;
        flashlightImageView.setActivated(flashlightOn);
        applyFlashMode();
    }

    private void toggleGhost() {
        ghostEnabled = !ghostEnabled;
        // The overlay appears only when not recording. It shows the last captured frame, which is
        // null before any frame arrives.
        if (ghostEnabled) {
            this.mIvGhost.setImageResource(R.drawable.camera_ghost_on);
            if (!this.cameraRecorder.isRecording())
                showGhostOverlay(true);
        } else {
            this.mIvGhost.setImageResource(R.drawable.camera_ghost_off);
            showGhostOverlay(false);
        }
    }

    private void toggleGrid() {
        int gridVisibility = this.cameraGridView.getVisibility();
        if (gridVisibility == View.VISIBLE) {
            this.cameraGridView.setVisibility(View.GONE);
            this.mIvGrid.setImageResource(R.drawable.selector_camera_grid_off);
            return;
        }
        this.cameraGridView.setVisibility(View.VISIBLE);
        this.mIvGrid.setImageResource(R.drawable.selector_camera_grid_on);
    }

    final void toggleRecording() {
        // A recorder that is not ready also takes the stop branch. When stopping, the chronometer
        // and controls are updated before cameraRecorder.stop is called.
        if (cameraRecorder.isRecording() || !cameraRecorder.isReady()) {
            Logger.debug("requesting preview from camera activity");
            if (recordMode == RecordMode.STOP_MO)
                mChronometer.stopFrameCount();
            else
                mChronometer.stop();
            enableControlsAfterRecording();
            cameraRecorder.stop();
            Logger.info("STOP");
        } else {
            cameraRecorder.setOrientation(deviceOrientation);
            if (!hasStarted)
                hasStarted = true;
            disableControlsWhileRecording();

            cameraRecorder.start(recordMode);
            Logger.info("START");
            showGhostOverlay(false);
            addRecording();
        }
    }

    private void toggleSquareMode() {
        // The preview mode is chosen again because VIDEO mode depends on squareFrame; scale and
        // masks are updated after that.
        squareFrame = !squareFrame;
        applySquareMode();
        resumePreview();
        updatePreviewScale();
    }

    final void applyFlashMode() {
        if (this.camera != null) {
            // Exceptions from reading or setting camera parameters are only logged, so the icon
            // can show torch on while the flash stays as it was.
            try {
                Camera.Parameters params = this.camera.getParameters();
                if (this.flashlightOn)
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                else {
                    params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                }
                this.camera.setParameters(params);
            } catch (Exception e) {
                Logger.error(e);
            }
        }
    }

    final void markRecordingDone() {
        doneEnabled = true;
        recordButton.setEnabled(true);
        cancelButton.setText(getString(R.string.camera_button_done));
    }

    final void updateRecordButtonImage() {
        // The photo button image is used only on Lollipop and later; older versions fall back to
        // the record button.
        if (recordMode == RecordMode.PHOTO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            recordButton.setImageResource(R.drawable.camera_photo_button);
        else if (recordMode == RecordMode.STOP_MO)
            recordButton.setImageResource(R.drawable.camera_hold_to_record_btn);
        else
            recordButton.setImageResource(R.drawable.camera_record_btn);
    }

    private void disableControlsWhileRecording() {
        // Sets the record button's activated state; the mode picker, cancel and frame-shape
        // buttons are hidden, and the camera switch is dimmed to 0.4 and disabled.
        recordButton.setActivated(true);
        // INVISIBLE rather than GONE, so the controls keep their layout space while recording.
        this.mModePicker.setVisibility(View.INVISIBLE);
        this.mModePicker.setEnabled(false);
        cancelButton.setVisibility(View.INVISIBLE);
        this.mRecordModeButton.setVisibility(View.INVISIBLE);
        mIvToggleCamera.setEnabled(false);
        mIvToggleCamera.setAlpha(0.4f);
    }

    final void enableControlsAfterRecording() {
        recordButton.setActivated(false);
        cancelButton.setVisibility(View.VISIBLE);
        this.mModePicker.setVisibility(View.VISIBLE);
        this.mModePicker.setEnabled(true);
        mIvToggleCamera.setEnabled(true);
        mIvToggleCamera.setAlpha(1.0f);

        mRecordModeButton.setVisibility(View.VISIBLE);
        // In stop-motion the frame-shape button stays visible but is dimmed and disabled. The Done
        // label is restored if recordings were completed.
        if (recordMode != RecordMode.STOP_MO) {
            mRecordModeButton.setAlpha(1.0f);
            mRecordModeButton.setEnabled(true);
        } else {
            mRecordModeButton.setAlpha(0.4f);
            mRecordModeButton.setEnabled(false);
        }
        if (doneEnabled)
            cancelButton.setText(getString(R.string.camera_button_done));
    }

    public void stopAndFinish() {
        // Stops any active recording first. The activity finishes here only when waitForCompletion
        // returns false.
        if (cameraRecorder.isRecording())
            toggleRecording();

        if (!cameraRecorder.waitForCompletion(new CameraSessionActivityListener(this))) {
            finishWithRecordings();
        }
    }

    @Override
    public void onBackPressed() {
        // Once something has been recorded, back asks for confirmation; before that it cancels at
        // once.
        if (doneEnabled) {
            confirmCancelDialog();
        } else {
            onClickCancel();
        }
    }

    public void onClickCancel() {
        // One button serves both roles: Done after markRecordingDone, Cancel before it.
        if (doneEnabled) {
            Logger.info("toggleDone");
            stopAndFinish();
        } else {
            Logger.info("toggleCancel");
            cancelRecording();
        }
    }

    public void onClickRecordMode() {
        Logger.info("toggleSquarePreview");
        toggleSquareMode();
    }

    public void onClickToggleCamera() {
        Logger.info("toggleCamera");
        switchCamera();
    }

    public void onClickToggleFlashlight() {
        Logger.info("toggleFlashlight");
        toggleFlashlight();
    }

    public void onClickToggleGhost() {
        Logger.info("toggleGhostMode");
        toggleGhost();
    }

    public void onClickToggleGrid() {
        toggleGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        ButterKnife.bind(this);

        Logger.info("Open Camera page");
        // The screen stays on while the camera is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        projectSettings = ProjectSettings.getInstance();
        appComponent = VlogStarApp.get(this).getAppComponent();
        recordButton.setSoundEffectsEnabled(false);
        // Height 1 with weight 1 makes the mask frames share the spare height.
        previewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

        previewLayoutParams.height = 1;
        previewLayoutParams.weight = 1;

        recordings = new Recordings();
        recordMode = RecordMode.VIDEO;
        this.mModePicker.setSelectedItem(this.recordMode.getValue());

        // -1 means the intent had no project id. In that case only a message is shown and no
        // recorder is created, so onResume keeps the controls disabled.
        int projectId = getIntent().getIntExtra("video_id", -1);
        if ((projectId != -1)) {
            projectPath = ProjectPaths.getProjectDirectory(projectId);
            outputDirectory = appComponent.isSaveToGalleryEnabled() ? Constants.DCIM_DIR : projectPath;
            setupOrientationListener();
            setupCameraRecorderAndFrame();
            setupRecordControls();
            setupFocusTouch();
            hideCameraSwitchIfNoCamera();
            setupZoomControl();
        } else {
            DialogHelper.showMessage(this.mVgRootView, R.string.msg_project_is_corrupted);
        }
    }

    @Override
    protected void onDestroy() {
        if (orientationListener != null)
            orientationListener.disable();
        if (cameraRecorder != null) {
            // The field is nulled so methods that check for a recorder skip it after release.
            cameraRecorder.release();
            cameraRecorder = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the flag and icon are reset here, so after resume the flashlight starts as off.
        if (this.flashlightImageView.isActivated()) {
            this.flashlightImageView.setActivated(false);
            this.flashlightOn = false;
        }
        // Stop-motion pauses its session; the other modes stop an active recording; in both cases
        // the GL preview is paused afterwards.
        if (this.recordMode == RecordMode.STOP_MO) {
            pauseStopMotion();
        } else if (cameraRecorder != null && cameraRecorder.isRecording())
            toggleRecording();
        this.mCameraGlView.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // A failure while restoring saved view state is logged, and the activity continues.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (RuntimeException e) {
            Logger.error(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controls and preview are enabled only with a recorder (a project) and camera permission,
        // checked again on every resume.
        setControlsEnabled(cameraRecorder != null && DeviceUtils.hasCameraPermission(this));
    }

    void addFileToRecording(String file) {
        // The file is dropped when there is no recording, in time-lapse while the elapsed value is
        // under 50, and in stop-motion while recordingEnabled is false. After a file is added the
        // gate closes, so stop-motion takes one file per arming. Files stored outside the project
        // directory are scanned into the media store.
        Logger.info("elapsed_time=%d", mChronometer.getTimeElapsed());
        Recordings.Recording recording = recordings.getLast();
        if (recording == null)
            return;
        if (recordMode == RecordMode.TIME_LAPSE && mChronometer.getTimeElapsed() < 50)
            return;
        if (!recordingEnabled && recordMode == RecordMode.STOP_MO)
            return;
        recording.addFile(file);
        recordingEnabled = false;
        if (!outputDirectory.equals(projectPath))
            MediaUtils.scanFile(this, file);
    }

    void setupCamera(boolean updateZoomLevel) {
        // A new controller is built on each call from the GL view size and camera id.
        this.cameraController = new CameraPreviewController(this, this.camera, this.mCameraGlView.getWidth(), this.mCameraGlView.getHeight(), this.mCameraGlView.getCameraId());
        this.cameraController.setZoomLevelListener(new ZoomLevelUpdater(this));
        // true resets the zoom slider to 0; false carries the slider's current zoom over to the
        // new controller.
        if (updateZoomLevel)
            this.cameraZoomView.setZoomLevel(0.0f);
        else
            this.cameraController.setZoomLevel(this.cameraZoomView.getCurrentZoomLevel());
    }

    private void setControlsEnabled(boolean enabled) {
        // Called from onResume, so the preview restarts on every resume that has a recorder and
        // camera permission.
        this.mModePicker.setEnabled(enabled);
        this.recordButton.setEnabled(enabled);
        this.mIvToggleCamera.setEnabled(enabled);
        if (enabled) {
            if (this.recordMode == RecordMode.STOP_MO)
                startStopMotionPreview();
            else
                startPreview();
            updatePreviewScale();
        }
    }

    /**
     * Hiding the overlay clears the bitmap from the view; ghostBitmap itself is kept.
     */
    private void showGhostOverlay(boolean visible) {
        if (visible) {
            this.ghostOverlayImageView.setImageBitmap(this.ghostBitmap);
            this.ghostOverlayImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return;
        }
        this.ghostOverlayImageView.setImageBitmap(null);
    }

    final void startCameraPreview(boolean restartRecording) {
        // Skipped while recording or while a switch is under way. The record button stays disabled
        // here and hasStarted is cleared.
        if (cameraRecorder.isRecording() || cameraSwitching) return;
        this.recordButton.setEnabled(false);
        CameraGLView.CameraPreviewListener cameraPreviewListener = new CameraRestartListener(this, restartRecording);
        mCameraGlView.setCameraPreviewListener(cameraPreviewListener);
        cameraSwitching = true;
        // with no active preview there is nothing to pause, so the listener is called directly
        if (restartRecording && !mCameraGlView.isPreviewActive())
            cameraPreviewListener.onPreviewStopped();
        else
            mCameraGlView.onPause();
        mVgRootView.animateCameraSwitch();
        hasStarted = false;
    }

    /**
     * projectOrientation is an Orientation ordinal; setupCameraRecorderAndFrame compares it with
     * SQUARE.
     */
    public static Intent createIntent(Context context, int projectId, int projectOrientation) {
        Intent result = new Intent(context, CameraActivity.class);
        result.putExtra("video_id", projectId);
        result.putExtra("project_orientation", projectOrientation);
        return result;
    }

    @Override
    public void onFrameCaptured(Bitmap frame) {
        Logger.debug("Back in camera activity");
        // front camera frames are mirrored in these modes
        if (mCameraGlView.isFrontCamera()) {
            if (recordMode == RecordMode.TIME_LAPSE)
                frame = BitmapUtils.mirror(frame);
            else if (!squareFrame && recordMode == RecordMode.VIDEO)
                frame = BitmapUtils.mirror(frame);
        }
        ghostBitmap = frame;
        if (ghostEnabled)
            showGhostOverlay(true);

        if (recordMode == RecordMode.PHOTO)
            takePicture();
    }
}
