/*
 * Routes a debounced cancel click to RecordVoiceFragment.onClickCancel, which has the presenter
 * delete the raw recording and close the screen without changes.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;

  final RecordVoiceFragment fragment;

  CancelClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickCancel();
  }
}
