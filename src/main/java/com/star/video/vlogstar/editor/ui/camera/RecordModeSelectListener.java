package com.star.video.vlogstar.editor.ui.camera;

import android.view.View;

import com.star.video.vlogstar.editor.camera.CameraSession;
import com.star.video.vlogstar.editor.entity.RecordMode;
import com.star.video.vlogstar.editor.ui.widget.HorizontalPicker;

import unnamed.Logger;

/**
 * Applies a record mode picked in the picker to the camera screen. Stop motion uses the touch
 * listener and every other mode uses the click listener.
 */
class RecordModeSelectListener implements HorizontalPicker.OnItemSelectedListener {
  final CameraActivity activity;
  final View.OnClickListener clickListener;
  final View.OnTouchListener touchListener;

  RecordModeSelectListener(CameraActivity activity, View.OnTouchListener onTouchListener, View.OnClickListener onClickListener) {
    this.activity = activity;
    this.touchListener = onTouchListener;
    this.clickListener = onClickListener;
  }

  @Override
  public void onModeSelected(int mode) {
    // Any selection makes the mode button VISIBLE, fully opaque and enabled again.
    this.activity.mRecordModeButton.setVisibility(View.VISIBLE);
    this.activity.mRecordModeButton.setAlpha(1.0f);
    this.activity.mRecordModeButton.setEnabled(true);
    RecordMode newRecordMode = RecordMode.getByValue(mode);
    // Only leaving stop motion for a different mode detaches the recorder callback and restarts
    // the preview. This runs before the new mode is stored.
    if (this.activity.recordMode == RecordMode.STOP_MO && this.activity.recordMode != newRecordMode) {
      this.activity.cameraRecorder.setSessionListener(null);
      this.activity.startCameraPreview(false);
    }
    this.activity.recordMode = newRecordMode;
    Logger.debug("onModeSelected: %s", this.activity.recordMode);
    // The new mode starts idle, with no recording in progress and no camera switch pending.
    this.activity.hasStarted = false;
    this.activity.cameraSwitching = false;
    this.activity.updateRecordButtonImage();
    this.activity.mChronometer.reset();
    // Photo mode makes the chronometer INVISIBLE, which keeps its layout space. All other
    // modes show it.
    this.activity.mChronometer.setVisibility(this.activity.recordMode == RecordMode.PHOTO ? View.INVISIBLE : View.VISIBLE);
    // Stop motion records while the button is held; other modes react to a click
    if (this.activity.recordMode == RecordMode.STOP_MO) {
      this.activity.recordButton.setOnTouchListener(this.touchListener);
      this.activity.recordButton.setOnClickListener(null);
    } else {
      this.activity.recordButton.setOnTouchListener(null);
      this.activity.recordButton.setOnClickListener(this.clickListener);
    }
    this.activity.resumePreview();
  }
}
