/*
 * Binds project rows from a database cursor, mapping each row to a VideoProject through the query
 * passed with the cursor. A tap selects a project and rebinds the list, which shows that row's
 * action buttons. Binding the selected row also adds a TextureView to its preview container; the
 * surface listener, the media player's prepared and seek listeners and a six-second timer task all
 * receive this adapter and share the player and preview fields. stop() tears that preview down,
 * and binding a recycled row away from the selection calls it, so only one preview exists at a
 * time.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.j256.ormlite.android.AndroidDatabaseResults;
import com.j256.ormlite.stmt.PreparedQuery;
import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.io.File;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;

import unnamed.CursorRecyclerAdapter;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.TaskExecutor;

/**
 * The project list, one row per cursor row. A tap selects a row: it shows the row's buttons, which
 * act on the selected project, and plays the first clip in place of the thumbnail.
 */
public class ProjectsListAdapter extends CursorRecyclerAdapter<ProjectsListAdapter.ProjectViewHolder> {

	public interface ProjectActionListener {
		void onProjectClick(VideoProject project);

		void onProjectEditClick(VideoProject project);

		void onSendProject(VideoProject project);

		void onProjectMenuClick(VideoProject project);

		void onProjectDelete(VideoProject project);
	}

	private final Context context;
	/**
	 * One listener is shared by the four buttons of every row.
	 */
	private final View.OnClickListener buttonListener = new ProjectClickListener(this);
	// Thumbnails are refreshed once per project: the refresh saves the row, which reloads the list.
	private final Set<Integer> thumbnailsRefreshed = new HashSet<>();
	/**
	 * Kept with the cursor from swapCursor; bindView needs it to turn a cursor row into a project.
	 */
	private PreparedQuery<VideoProject> query;
	private VideoProject selectedProject;
	private Timer timer;
	ProjectActionListener listener;
	MediaPlayer player;
	VideoProject previewProject;
	ViewGroup previewContainer;

	public ProjectsListAdapter(Context context) {
		// There is no cursor until swapCursor is called.
		super(null);
		this.context = context;
	}

	public void setActionsListener(ProjectActionListener listener) {
		this.listener = listener;
	}

	public void swapCursor(Cursor cursor, PreparedQuery<VideoProject> query) {
		// Stored before the cursor is swapped, so the bindings that the swap triggers map rows
		// with this query.
		this.query = query;
		swapCursor(cursor);
	}

	public VideoProject getSelectedProject() {
		return selectedProject;
	}

	public void clearSelection() {
		selectedProject = null;
		notifyDataSetChanged();
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	/** Stops the preview and drops the selection. */
	public void reset() {
		stop();
		clearSelection();
	}

	public void stop() {
		stopPreview();
		resetPreview();
	}

	void schedulePreviewTimer() {
		if (timer == null) {
			// A cancelled Timer cannot schedule again, so stopPreview drops it and a new one is
			// made here.
			timer = new Timer();
		}
		// The task receives this adapter and runs once, 6000 ms later, on the timer's own thread.
		timer.schedule(new PlaybackTimerTask(this), 6000);
	}

	void stopPreview() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (player != null) {
			player.release();
			player = null;
		}
	}

	void resetPreview() {
		if (previewContainer != null) {
			// Removes the preview's TextureView along with anything else in the container.
			previewContainer.removeAllViews();
		}
		previewContainer = null;
		previewProject = null;
	}

	/** Plays the preview project's first clip on the texture the preview view has sized. */
	void startPreviewPlayer(SurfaceTexture surface) {
		try {
			player = new MediaPlayer();
			player.setSurface(new Surface(surface));
			// The preview always plays clip 0; bindView only starts a preview for projects that
			// have clips.
			player.setDataSource(previewProject.getClipByIndex(0).getFile());
			player.setOnPreparedListener(new PreparedListener(this));
			player.setOnSeekCompleteListener(new SeekCompleteListener(this));
			// Preparing runs asynchronously; playback continues in the prepared and seek
			// listeners.
			player.prepareAsync();
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	@Override
	public ProjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ProjectViewHolder(LayoutInflater.from(context).inflate(R.layout.item_project, parent, false));
	}

	@Override
	public void bindView(ProjectViewHolder holder, Cursor cursor) {
		try {
			// A fresh VideoProject is mapped on every bind, so the holder's project is replaced
			// each time.
			holder.project = query.mapRow(new AndroidDatabaseResults(cursor, null, false));
		} catch (SQLException e) {
			// The checked SQL error is rethrown unchecked, because bindView cannot throw it.
			throw new IllegalStateException(e);
		}
		VideoProject project = holder.project;
		// Selection is compared by id, because every bind maps new objects.
		boolean selected = selectedProject != null && selectedProject.getId() == project.getId();
		holder.title.setText(project.getTitle());
		holder.itemView.setActivated(selected);
		holder.actions.setVisibility(selected ? View.VISIBLE : View.GONE);
		// A recycled holder can still own the preview container while it binds a project that is
		// not selected; the preview is stopped before the row is reused.
		if (holder.preview == previewContainer && !selected) {
			stop();
		}
		// previewProject being null keeps a second TextureView from being added when the selected
		// row is bound again.
		if (selected && previewProject == null && project.hasClips()) {
			previewProject = project;
			previewContainer = holder.preview;
			TextureView textureView = new TextureView(context);
			textureView.setSurfaceTextureListener(new PreviewSurfaceListener(this));
			// Index 0 puts the texture under the container's other children.
			previewContainer.addView(textureView, 0);
		}
		// The old picture is cleared and the view is tagged with the id of the project it now
		// shows, because the holder may have shown another project.
		holder.thumbnail.setImageDrawable(null);
		holder.thumbnail.setTag(project.getId());
		// add is true only the first time a project id is bound, so the refresh task runs once per
		// id; later binds load the saved thumbnail file if it exists.
		if (thumbnailsRefreshed.add(project.getId())) {
			TaskExecutor.execute(new ThumbnailTask(this, project, holder.thumbnail));
		} else if (project.existsThumbnailPath()) {
			ImageLoader.load(project.getId(), new File(project.getThumbnailPath()), holder.thumbnail);
		}
	}

	public class ProjectViewHolder extends RecyclerView.ViewHolder {
		final ImageView thumbnail;
		final TextView title;
		final ViewGroup preview;
		final View actions;
		VideoProject project;

		ProjectViewHolder(View view) {
			super(view);
			thumbnail = view.findViewById(R.id.project_item_thumbnail);
			title = view.findViewById(R.id.project_item_title);
			preview = view.findViewById(R.id.project_item_preview);
			actions = view.findViewById(R.id.project_item_actions);
			for (int id : new int[]{R.id.project_item_play_button, R.id.project_item_edit_button,
					R.id.project_item_send_button, R.id.project_item_menu_button}) {
				view.findViewById(id).setOnClickListener(buttonListener);
			}
			// The tap stops any running preview, selects the holder's current project and rebinds
			// every row, so the old row hides its actions and the new one starts its preview.
			view.setOnClickListener(v -> {
				stop();
				selectedProject = project;
				notifyDataSetChanged();
			});
		}
	}
}
