/*
 * Shows a bottom popup offering record and album choices over a background area that belongs to
 * the activity. On entry the popup slides up over 300 ms from getSlideDistance(); on exit it
 * slides back down. Record and album taps go to the listener given to setListener and then
 * dismiss; cancel and background taps only dismiss. dismiss plays the menu_down animation on the
 * popup, or hides the background at once when no popup view is bound.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

public class VideoPickerFragment extends BaseFragment {

  private Unbinder unbinder;

  /**
   * Stays null until setListener is called, and record and album taps do nothing while it is null.
   */
  private VideoPickerListener listener;

  // region Views

  View mPopupView;
  View backgroundArea;

  // endregion

  // region Fragment Support Methods

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_video_picker, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  // endregion

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Found through getActivity(), not in this fragment's layout. Tapping it dismisses the popup.
    backgroundArea = getActivity().findViewById(R.id.vBackgroundArea);
    // Taps on the background area dismiss the popup.
    backgroundArea.setOnClickListener(view -> VideoPickerFragment.this.dismiss());
  }

  // region Listener and Animation

  public void setListener(VideoPickerListener listener) {
    this.listener = listener;
  }

  @Override
  public Animator onCreateAnimator(int transit, boolean enter, int nextAnim) {
    // The popup moves the same distance in and out, so it slides up from and back down to the same
    // offset.
    float height = getSlideDistance();
    ObjectAnimator animator;

    if (enter) {
      animator = ObjectAnimator.ofFloat(mPopupView, "translationY", height, 0);
      // Only the entering animator gets a listener; the exit slide has none.
      animator.addListener(new VideoPickerShowAnimatorListener(this));
    } else {
      animator = ObjectAnimator.ofFloat(mPopupView, "translationY", 0, height);
    }

    // Both directions last 300 ms.
    animator.setDuration(300);
    return animator;
  }

  /**
   * The null check covers dismiss running before onActivityCreated has found the background.
   */
  final void hideBackground() {
    if (backgroundArea != null) {
      backgroundArea.setVisibility(View.GONE);
    }
  }

  // endregion

  // region Control (Click Listener)

  void onClickCancel() { dismiss(); }

  void onClickRecord() {
    // With no listener the popup stays open; the dismiss happens only after the listener has been
    // told.
    if (listener != null) {
      listener.onRecordClicked();
      dismiss();
    }
  }

  void onClickAlbum() {
    if (listener != null) {
      listener.onAlbumClicked();
      dismiss();
    }
  }

  public void dismiss() {
    // Removing the background handler first stops further background taps from starting the hide
    // animation again.
    backgroundArea.setOnClickListener(null);

    // When getActivity() is null or destroyed, no animation is started.
    if (getActivity() != null && !getActivity().isDestroyed()) {
      Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.menu_down);
      animation.setAnimationListener(new VideoPickerHideAnimationListener(this));

      // With no bound popup view there is nothing to animate, so the background is hidden at once.
      if (mPopupView != null) {
        mPopupView.startAnimation(animation);
      } else {
        hideBackground();
      }
    }
  }

  // endregion

  // region Interface

  public interface VideoPickerListener {
    void onRecordClicked();
    void onAlbumClicked();
  }

  // endregion
}
