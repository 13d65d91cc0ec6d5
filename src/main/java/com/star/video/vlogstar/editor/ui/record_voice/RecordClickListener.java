/*
 * Routes a debounced click on the record button to onClickRecord, which toggles between starting
 * and stopping a recording when record permission is granted.
 */
package com.star.video.vlogstar.editor.ui.record_voice;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class RecordClickListener extends DebouncingOnClickListener {
  final RecordVoiceFragment_ViewBinding binding;

  final RecordVoiceFragment fragment;

  RecordClickListener(RecordVoiceFragment_ViewBinding binding, RecordVoiceFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View v) {
    fragment.onClickRecord();
  }
}
