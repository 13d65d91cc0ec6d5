/*
 * Static helpers for cursor access: one wraps a cursor so that lookups of "_id" resolve to its
 * "id" column, and the other builds a loader that runs a prepared project query through the shared
 * database helper.
 */
package com.star.video.vlogstar.editor.db;

import android.database.Cursor;

import com.j256.ormlite.android.apptools.OrmLiteCursorLoader;
import com.j256.ormlite.stmt.PreparedQuery;
import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.VideoProject;

public class CursorBuilder {
	/**
	 * 包装cursor，使"_id"列指向"id"列
	 * 
	 * @param src
	 * @return
	 */
	public static Cursor getNoIdCursor(Cursor src) {
		// If src has no "id" column, the stored index is -1, so "_id" lookups still report a
		// missing column.
		return new NoIdCursorWrapper(src, src.getColumnIndex("id"));
	}

	public static OrmLiteCursorLoader<VideoProject> projects(
			PreparedQuery<VideoProject> projectPreparedQuery) throws Exception {
		// Throws if the project DAO cannot be created.
		return new OrmLiteCursorLoader<>(VlogStarApp.getAppContext(), DatabaseHelper
				.getInstance().videoProjectDao().getDao(), projectPreparedQuery);
	}
}
