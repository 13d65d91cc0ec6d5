/*
 * Wires the project item menu layout to a ProjectItemMenuDialog: the constructor finds each of the
 * five buttons in source, keeps it, and attaches a click listener that calls the dialog's matching
 * onClick method. unbind reverses this by removing every listener and dropping the view
 * references, so the views stop calling into the dialog once its view is destroyed.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class ProjectItemMenuDialog_ViewBinding implements Unbinder {
  private ProjectItemMenuDialog target;

  private View editTitleButton;

  private View duplicateButton;

  private View deleteButton;

  private View reportCrashButton;

  private View cancelButton;

  public ProjectItemMenuDialog_ViewBinding(ProjectItemMenuDialog dialog, View source) {
    target = dialog;
    View view;
    // findRequiredView fails when the id is absent, so the layout must contain all five buttons.
    view = Utils.findRequiredView(source, R.id.project_item_menu_edit_title_button, "method 'onClickEditTitle'");
    editTitleButton = view;
    view.setOnClickListener(new EditTitleClickListener(this, dialog));
    view = Utils.findRequiredView(source, R.id.project_item_menu_duplicate_button, "method 'onClickDuplicate'");
    duplicateButton = view;
    view.setOnClickListener(new DuplicateClickListener(this, dialog));
    view = Utils.findRequiredView(source, R.id.project_item_menu_delete_button, "method 'onClickDelete'");
    deleteButton = view;
    view.setOnClickListener(new DeleteClickListener(this, dialog));
    view = Utils.findRequiredView(source, R.id.project_item_menu_report_crash_button, "method 'onClickReportCrash'");
    reportCrashButton = view;
    view.setOnClickListener(new ReportCrashClickListener(this, dialog));
    view = Utils.findRequiredView(source, R.id.project_item_menu_cancel_button, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new CancelClickListener(this, dialog));
  }

  @Override
  public void unbind() {
    // Guards against a second unbind; target is nulled only after this check passes.
    if(target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    editTitleButton.setOnClickListener(null);
    editTitleButton = null;
    duplicateButton.setOnClickListener(null);
    duplicateButton = null;
    deleteButton.setOnClickListener(null);
    deleteButton = null;
    reportCrashButton.setOnClickListener(null);
    reportCrashButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
