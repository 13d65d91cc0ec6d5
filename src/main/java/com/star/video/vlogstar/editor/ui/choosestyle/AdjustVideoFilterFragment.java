/*
 * Lets the user edit a filter strength with a seek bar and reports the result through
 * FilterCallback. setStrength scales the float by 100 into an integer percent and stores it twice:
 * once as the live progress and once as the value to restore on cancel. onActivityCreated copies
 * the title and progress into the bound views, or cancels at once if no strength was ever set.
 * Cancel sends the saved strength back before reporting onFinished(false), while done only reports
 * onFinished(true).
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.fragment.BaseFragment;

public class AdjustVideoFilterFragment extends BaseFragment {
  FilterCallback callback;
  TextView titleTextView;
  private String title;
  SeekBar strengthSeekBar;
  private Unbinder unbinder;
  // strength as it was set from outside, restored on cancel
  private int strengthPercent = -1;
  /**
   * Stays at -1 until setStrength runs, which onActivityCreated reads as nothing to edit.
   */
  int progress = -1;
  TextView strengthTextView;

  public static AdjustVideoFilterFragment newInstance() {
    return new AdjustVideoFilterFragment();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    this.unbinder.unbind();
  }

  public void setTitle(String title) {
    this.title = title;
  }

  void onClickCancel() {
    if (this.callback != null) {
      this.callback.onStrengthChanged(this.strengthPercent / 100.0f);
      this.callback.onFinished(false);
      return;
    }
    // With a callback, closing is left to the callback. Without one, the fragment closes itself.
    close();
  }

  void onClickDone() {
    if (this.callback != null) {
      this.callback.onFinished(true);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (this.progress == -1) {
      onClickCancel();
      return;
    }
    this.titleTextView.setText(this.title);
    this.strengthTextView.setText(String.valueOf(this.progress));
    this.strengthSeekBar.setOnSeekBarChangeListener(new StrengthSeekBarListener(this));
    this.strengthSeekBar.setProgress(this.progress);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_adjust_video_filter, container, false);
    this.unbinder = ButterKnife.bind(this, view);
    return view;
  }

  public void setCallback(FilterCallback callback) {
    this.callback = callback;
  }

  public void setStrength(float strength) {
    // The cast truncates, so 0.756f gives 75 and 0.999f gives 99.
    this.progress = (int) (strength * 100.0f);
    this.strengthPercent = this.progress;
    // The seek bar is null before binding or after unbind. In that case onActivityCreated applies
    // the stored progress later.
    if (this.strengthSeekBar != null) {
      this.strengthSeekBar.setProgress(this.progress);
    }
  }

  public interface FilterCallback {
    void onStrengthChanged(float strength);

    void onFinished(boolean applied);
  }
}
