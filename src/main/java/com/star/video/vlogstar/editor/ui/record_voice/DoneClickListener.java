/*
 * Routes a debounced done click to RecordVoiceFragment.onClickDone, which stops recording and then
 * saves the take, or discards it when no start succeeded.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DoneClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;

  final RecordVoiceFragment fragment;

  DoneClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickDone();
  }
}
