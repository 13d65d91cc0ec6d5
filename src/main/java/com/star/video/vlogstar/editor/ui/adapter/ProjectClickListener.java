/*
 * Routes clicks from a project item's play, edit, send and menu buttons to the adapter's listener
 * by view id, passing the adapter's selected project. Other ids, or a null listener, do nothing.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.view.View;

import com.star.video.vlogstar.editor.R;

class ProjectClickListener implements View.OnClickListener {

	final ProjectsListAdapter adapter;

	ProjectClickListener(ProjectsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listener != null) {
			switch (v.getId()) {
				case R.id.project_item_play_button:
					// Play and edit stop and reset the preview first, while send and menu leave it
					// running.
					adapter.stopPreview();
					adapter.resetPreview();
					adapter.listener.onProjectClick(adapter.getSelectedProject());
					break;

				case R.id.project_item_edit_button:
					adapter.stopPreview();
					adapter.resetPreview();
					adapter.listener.onProjectEditClick(adapter.getSelectedProject());
					break;

				case R.id.project_item_send_button:
					adapter.listener.onSendProject(adapter.getSelectedProject());
					break;

				case R.id.project_item_menu_button:
					adapter.listener.onProjectMenuClick(adapter.getSelectedProject());
					break;

				default:
					break;
			}
		}
	}
}
