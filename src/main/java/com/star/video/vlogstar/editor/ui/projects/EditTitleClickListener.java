/*
 * Forwards a debounced tap on the item menu's edit-title view to the dialog's onClickEditTitle
 * handler; the stored binding reference is never read here.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class EditTitleClickListener extends DebouncingOnClickListener {
  final ProjectItemMenuDialog_ViewBinding binding;
  final ProjectItemMenuDialog dialog;

  EditTitleClickListener(ProjectItemMenuDialog_ViewBinding binding, ProjectItemMenuDialog dialog) {
    this.binding = binding;
    this.dialog = dialog;
  }

  @Override
  public void doClick(View view) {
    dialog.onClickEditTitle();
  }
}
