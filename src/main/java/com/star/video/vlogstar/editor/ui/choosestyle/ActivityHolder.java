/*
 * Keeps one fixed reference to a ChooseStyleActivity and has no behavior of its own.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

class ActivityHolder {
  final ChooseStyleActivity activity;

  ActivityHolder(ChooseStyleActivity activity) {
    this.activity = activity;
  }
}
