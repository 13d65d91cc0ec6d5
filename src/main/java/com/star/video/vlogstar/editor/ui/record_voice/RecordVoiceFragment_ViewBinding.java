/*
 * Binds the voice recording layout to RecordVoiceFragment. It fills the ad container, time text,
 * record button and done button, and attaches debounced listeners to record, done and cancel.
 * unbind nulls the four fragment fields and detaches the three listeners; it can run only once,
 * because a second call throws.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class RecordVoiceFragment_ViewBinding implements Unbinder {
  private RecordVoiceFragment target;

  private View recordButtonView;

  private View doneButtonView;

  private View cancelButtonView;

  public RecordVoiceFragment_ViewBinding(RecordVoiceFragment target, View view) {
    this.target = target;

    // The ad container and time text are optional lookups and stay null if the layout lacks them,
    // while the three buttons use findViewById and must exist.
    target.adViewGroup = Utils.findOptionalViewAsType(view, R.id.record_voice_timeline_placeholder, "field 'adViewGroup'", ViewGroup.class);
    target.mTimeView = Utils.findOptionalViewAsType(view, R.id.record_voice_time_text_view, "field 'mTimeView'", TextView.class);
    View button;
    button = view.findViewById(R.id.record_voice_record_button);
    target.mRecordButton = button;
    recordButtonView = button;
    button.setOnClickListener(new RecordClickListener(this, target));
    button = view.findViewById(R.id.edit_subscreen_done_button);
    target.mDoneButton = button;
    doneButtonView = button;
    button.setOnClickListener(new DoneClickListener(this, target));
    // The cancel button is kept only in this binding; the fragment has no field for it.
    button = view.findViewById(R.id.edit_subscreen_cancel_button);
    cancelButtonView = button;
    button.setOnClickListener(new CancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    RecordVoiceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adViewGroup = null;
    target.mTimeView = null;
    target.mRecordButton = null;
    target.mDoneButton = null;

    recordButtonView.setOnClickListener(null);
    recordButtonView = null;
    doneButtonView.setOnClickListener(null);
    doneButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}
