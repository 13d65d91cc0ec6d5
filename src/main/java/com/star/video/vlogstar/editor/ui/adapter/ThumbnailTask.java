/*
 * Refreshes a project's thumbnail as a background task. doInBackground regenerates the thumbnail
 * and saves the project, then onPostExecute loads the thumbnail file into the given ImageView when
 * the path exists and the view still belongs to that project.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.widget.ImageView;

import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.File;

import unnamed.BackgroundTask;
import unnamed.ImageLoader;

class ThumbnailTask extends BackgroundTask<Boolean> {

	final ProjectsListAdapter adapter;

	final VideoProject project;
	final ImageView thumbnailView;

	ThumbnailTask(ProjectsListAdapter adapter, VideoProject project, ImageView thumbnailView) {
		this.adapter = adapter;
		this.project = project;
		this.thumbnailView = thumbnailView;
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		if (project.existsThumbnailPath()) {
			// load and update the thumbnail view if the holder is holding the same project
			if ((int)thumbnailView.getTag() == project.getId()) {
				ImageLoader.load(project.getId(), new File(project.getThumbnailPath()), thumbnailView);
			}
		}
	}

	@Override
	public Boolean doInBackground() throws Exception {
		project.updateThumbnail();
		project.update();

		return null;
	}
}
