/*
 * Butter Knife binding that assigns CameraActivity's view fields from the inflated layout by
 * resource id and attaches click listeners to six buttons. The constructor needs the layout to be
 * present in source: each required lookup throws when its id is missing, and the description
 * string names the field or method in that error. unbind reverses the work. It nulls every bound
 * field on the activity and removes the six listeners, so the views stop referencing the activity.
 * It can run only once per binding.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.camera.CameraGLView;
import com.star.video.vlogstar.editor.ui.widget.HorizontalPicker;
import com.star.video.vlogstar.editor.ui.widget.MilliChronometer;
import com.star.video.vlogstar.editor.ui.widget.RotatingCameraUi;

import butterknife.internal.Utils;

public class CameraActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the guard against a second unbind.
   */
  private CameraActivity target;

  /**
   * This field and the five view fields below keep the clickable views, so unbind can still reach
   * them to remove their listeners after the activity's own fields are nulled.
   */
  private View toggleGridView;

  private View toggleGhostView;

  private View toggleFlashlightView;

  private View toggleCameraView;

  private View recordModeView;

  private View cancelView;

  public CameraActivity_ViewBinding(final CameraActivity target, View source) {
    this.target = target;

    // Reused for each clickable button in the same order of steps: look up the view, cast it into
    // the activity field, keep it for unbind, then attach its listener.
    View view;
    target.mCameraGlView = Utils.findRequiredViewAsType(source, R.id.camera_gl_surface_view, "field 'mCameraGlView'", CameraGLView.class);
    target.cameraGridView = Utils.findRequiredView(source, R.id.camera_grid_view, "field 'cameraGridView'");
    target.cameraFocusView = Utils.findRequiredView(source, R.id.camera_focus_view, "field 'cameraFocusView'");
    target.dotView = Utils.findRequiredView(source, R.id.camera_dot_image_view, "field 'dotView'");
    target.cameraZoomView = Utils.findRequiredViewAsType(source, R.id.camera_zoom_control, "field 'cameraZoomView'", CameraZoomControlView.class);
    target.recordButton = Utils.findRequiredViewAsType(source, R.id.camera_record_button_image_view, "field 'recordButton'", ImageView.class);
    // A view with a click handler is looked up as a plain View first, then cast. The description
    // covers both the field and the method, so one missing id reports both.
    view = Utils.findRequiredView(source, R.id.camera_toggle_grid_button, "field 'mIvGrid' and method 'onClickToggleGrid'");
    target.mIvGrid = Utils.castView(view, R.id.camera_toggle_grid_button, "field 'mIvGrid'", ImageView.class);
    toggleGridView = view;
    // Each listener is built with this binding and the activity, so it holds a reference to the
    // activity until unbind clears it.
    view.setOnClickListener(new ToggleGridClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.camera_toggle_ghost_button, "field 'mIvGhost' and method 'onClickToggleGhost'");
    target.mIvGhost = Utils.castView(view, R.id.camera_toggle_ghost_button, "field 'mIvGhost'", ImageView.class);
    toggleGhostView = view;
    view.setOnClickListener(new ToggleGhostClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.camera_toggle_flashlight_button, "field 'flashlightImageView' and method 'onClickToggleFlashlight'");
    target.flashlightImageView = Utils.castView(view, R.id.camera_toggle_flashlight_button, "field 'flashlightImageView'", ImageView.class);
    toggleFlashlightView = view;
    view.setOnClickListener(new ToggleFlashlightClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.camera_toggle_camera_button, "field 'mIvToggleCamera' and method 'onClickToggleCamera'");
    target.mIvToggleCamera = Utils.castView(view, R.id.camera_toggle_camera_button, "field 'mIvToggleCamera'", ImageView.class);
    toggleCameraView = view;
    view.setOnClickListener(new ToggleCameraClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.camera_button_record_mode, "field 'mRecordModeButton' and method 'onClickRecordMode'");
    target.mRecordModeButton = Utils.castView(view, R.id.camera_button_record_mode, "field 'mRecordModeButton'", ImageView.class);
    recordModeView = view;
    view.setOnClickListener(new RecordModeClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.camera_cancel_button, "field 'cancelButton' and method 'onClickCancel'");
    target.cancelButton = Utils.castView(view, R.id.camera_cancel_button, "field 'cancelButton'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(this, target));
    target.mVgRootView = Utils.findRequiredViewAsType(source, R.id.camera_root_layout, "field 'mVgRootView'", RotatingCameraUi.class);
    target.mVgPreviewMask = Utils.findRequiredViewAsType(source, R.id.camera_preview_mask_layout, "field 'mVgPreviewMask'", ViewGroup.class);
    target.mVTopMaskFrame = Utils.findRequiredView(source, R.id.camera_top_mask_frame_view, "field 'mVTopMaskFrame'");
    target.mVBottomMaskFrame = Utils.findRequiredView(source, R.id.camera_bottom_mask_frame_view, "field 'mVBottomMaskFrame'");
    target.ghostOverlayImageView = Utils.findRequiredViewAsType(source, R.id.camera_preview_mask_image_view, "field 'ghostOverlayImageView'", ImageView.class);
    target.mModePicker = Utils.findRequiredViewAsType(source, R.id.camera_record_modes_horizontal_picker_view, "field 'mModePicker'", HorizontalPicker.class);
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.camera_chronometer_view, "field 'mChronometer'", MilliChronometer.class);
  }

  @Override
  public void unbind() {
    CameraActivity target = this.target;
    // The target is nulled on the next line, so calling unbind twice fails here instead of
    // touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field goes back to null, so nothing on the activity still points at the layout
    // after unbinding.
    target.mCameraGlView = null;
    target.cameraGridView = null;
    target.cameraFocusView = null;
    target.dotView = null;
    target.cameraZoomView = null;
    target.recordButton = null;
    target.mIvGrid = null;
    target.mIvGhost = null;
    target.flashlightImageView = null;
    target.mIvToggleCamera = null;
    target.mRecordModeButton = null;
    target.cancelButton = null;
    target.mVgRootView = null;
    target.mVgPreviewMask = null;
    target.mVTopMaskFrame = null;
    target.mVBottomMaskFrame = null;
    target.ghostOverlayImageView = null;
    target.mModePicker = null;
    target.mChronometer = null;

    // Clearing each listener breaks the path from a long-lived view back to the activity through
    // the listener's captured references.
    toggleGridView.setOnClickListener(null);
    toggleGridView = null;
    toggleGhostView.setOnClickListener(null);
    toggleGhostView = null;
    toggleFlashlightView.setOnClickListener(null);
    toggleFlashlightView = null;
    toggleCameraView.setOnClickListener(null);
    toggleCameraView = null;
    recordModeView.setOnClickListener(null);
    recordModeView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
