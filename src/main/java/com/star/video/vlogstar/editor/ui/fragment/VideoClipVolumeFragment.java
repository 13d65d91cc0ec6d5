/*
 * Lets the user adjust one clip's volume with a seek bar and step buttons, then confirm or revert
 * through the hosting activity, which must implement VolumeListener. setVolume records the
 * starting value in both originalVolume and currentVolume, and the seek listener keeps
 * currentVolume in step with the bar. Done reports currentVolume with apply true, and Cancel
 * reports originalVolume with apply false; each then triggers the activity's back handling. Views
 * exist only between onCreateView and onDestroyView.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

public class VideoClipVolumeFragment extends Fragment {

  private Unbinder unbinder;

  /**
   * Value from the last setVolume call, kept so Cancel can restore it.
   */
  private int originalVolume = 100;
  /**
   * Set in onAttach from the host activity.
   */
  VolumeListener listener;

  SeekBar mVolumeBar;

  // region CancelDoneBar Controller

  int currentVolume = 100;
  View doneButton;

  // endregion

  // region Fragment Support Methods

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_video_clip_volume, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  // endregion

  // region Fragment Lifecycle Methods

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Done stays disabled until the first user drag on the bar enables it.
    doneButton.setEnabled(false);

    mVolumeBar.setOnSeekBarChangeListener(new VideoClipVolumeSeekListener(this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);

    try {
      // A host that does not implement VolumeListener fails here with a ClassCastException.
      listener = (VolumeListener) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.toString() + " must implement SoundBarListener");
    }
  }

  @Override
  public void onResume() {
    super.onResume();

    // Setting the bar from code fires the seek listener with fromUser false, which stores
    // currentVolume without a preview.
    mVolumeBar.setProgress(currentVolume);
  }

  // endregion

  // region Listener and Accessor

  public void setVolume(int volume) {
    originalVolume = currentVolume = volume;

    // The bar is null until views are bound; onResume applies currentVolume later.
    if (mVolumeBar != null) mVolumeBar.setProgress(currentVolume);
  }

  // endregion

  // region Controller (Click Listener)

  void onClickCancel() {
    // Undoes any preview by sending the starting volume with apply false.
    listener.onVolumeSelected(originalVolume, false);
    getActivity().onBackPressed();
  }

  void onClickDone() {
    // The only call that sends apply true.
    listener.onVolumeSelected(currentVolume, true);
    getActivity().onBackPressed();
  }

  public void onClickVolumeUp() {
    // The bar clamps to its own range; the change counts as set from code, so currentVolume
    // follows (50 becomes 60) but Done is not enabled and no preview is sent.
    mVolumeBar.incrementProgressBy(+10);
  }

  public void onClickVolumeDown() {
    // Same path as volume up: 60 becomes 50, clamped at the bar's minimum.
    mVolumeBar.incrementProgressBy(-10);
  }

  // endregion

  // region Interface

  public interface VolumeListener {
    void onVolumeSelected(int volume, boolean apply);
  }

  // endregion
}
