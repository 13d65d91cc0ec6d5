/*
 * Bottom sheet menu for one project with edit title, duplicate, delete, report crash and cancel
 * actions. onCreateView inflates the layout and binds it with ButterKnife, whose binding calls the
 * onClick methods, and onDestroyView unbinds it. Each action except cancel forwards to the
 * listener set through setListener and does nothing when none is set; those actions do not dismiss
 * the sheet, while cancel only dismisses it.
 */
package com.star.video.vlogstar.editor.ui.projects;

import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

public class ProjectItemMenuDialog extends BottomSheetDialogFragment {

    private Unbinder unbinder;

    private ProjectItemMenuListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_project_item_menu, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind removes the buttons' click listeners; calling it a second time throws.
        unbinder.unbind();
    }

    void onClickEditTitle() {
        if (listener != null) {
            listener.onEditTitle();
        }
    }

    void onClickReportCrash() {
        if (listener != null) {
            listener.onReportCrash();
        }
    }

    void onClickDelete() {
        if (listener != null) {
            listener.onDelete();
        }
    }

    void onClickDuplicate() {
        if (listener != null) {
            listener.onDuplicate();
        }
    }

    void onClickCancel() {
        dismiss();
    }

    public void setListener(ProjectItemMenuListener listener) {
        this.listener = listener;
    }

    public interface ProjectItemMenuListener {
        void onEditTitle();

        void onReportCrash();

        void onDelete();

        void onDuplicate();
    }
}
