/*
 * Forwards a debounced tap on the item menu's duplicate view to the dialog's onClickDuplicate
 * handler; the stored binding reference is never read here.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class DuplicateClickListener extends DebouncingOnClickListener {
  final ProjectItemMenuDialog_ViewBinding binding;
  final ProjectItemMenuDialog dialog;

  DuplicateClickListener(ProjectItemMenuDialog_ViewBinding binding, ProjectItemMenuDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClickDuplicate();
  }
}
