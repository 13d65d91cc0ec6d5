package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

/**
 * Looks up the fragment's title, strength label and seek bar by id and stores them straight into
 * the fragment's fields. It also attaches listeners to the cancel and done buttons, each built
 * with this binding and the fragment. Utils.findRequired* fails if an id is absent from the
 * inflated layout, and the quoted string names the field or method in that error. unbind reverses
 * every assignment so the fragment and buttons stop holding each other.
 */
public class AdjustVideoFilterFragment_ViewBinding implements Unbinder {
  private View cancelButton;
  private View doneButton;
  private AdjustVideoFilterFragment target;

  public AdjustVideoFilterFragment_ViewBinding(AdjustVideoFilterFragment adjustVideoFilterFragment, View view) {
    this.target = adjustVideoFilterFragment;
    adjustVideoFilterFragment.titleTextView = Utils.findRequiredViewAsType(view, R.id.tvTitleBarTitle, "field 'titleTextView'", TextView.class);
    adjustVideoFilterFragment.strengthTextView = Utils.findRequiredViewAsType(view, R.id.adjust_video_filter_strength_text_view, "field 'strengthTextView'", TextView.class);
    adjustVideoFilterFragment.strengthSeekBar = Utils.findRequiredViewAsType(view, R.id.adjust_video_filter_seekbar, "field 'strengthSeekBar'", SeekBar.class);
    // The buttons are kept in fields only so that unbind can detach their listeners.
    this.cancelButton = Utils.findRequiredView(view, R.id.adjust_video_filter_cancel_button, "method 'onClickCancel'");
    this.cancelButton.setOnClickListener(new CancelClickListener(this, adjustVideoFilterFragment));
    this.doneButton = Utils.findRequiredView(view, R.id.adjust_video_filter_done_button, "method 'onClickDone'");
    this.doneButton.setOnClickListener(new DoneClickListener(this, adjustVideoFilterFragment));
  }

  @Override
  public void unbind() {
    AdjustVideoFilterFragment adjustVideoFilterFragment = this.target;
    if (adjustVideoFilterFragment != null) {
      // Clearing target first means a second unbind call takes the else path and throws instead of
      // touching the already nulled buttons.
      this.target = null;
      adjustVideoFilterFragment.titleTextView = null;
      adjustVideoFilterFragment.strengthTextView = null;
      adjustVideoFilterFragment.strengthSeekBar = null;
      this.cancelButton.setOnClickListener((View.OnClickListener) null);
      this.cancelButton = null;
      this.doneButton.setOnClickListener((View.OnClickListener) null);
      this.doneButton = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
