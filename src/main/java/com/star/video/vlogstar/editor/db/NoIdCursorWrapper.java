/*
 * Cursor wrapper that answers lookups of "_id" with a chosen column's index when the wrapped
 * cursor has no such column, so code that reads "_id" can work with tables keyed by another
 * column.
 */
package com.star.video.vlogstar.editor.db;

import android.database.Cursor;
import android.database.CursorWrapper;

public class NoIdCursorWrapper extends CursorWrapper {
	private int idColumnIndex;

	/**
	 * @param cursor
	 * @param idColumnIndex
	 *            id列的位置
	 */
	public NoIdCursorWrapper(Cursor cursor, int idColumnIndex) {
		super(cursor);
		this.idColumnIndex = idColumnIndex;
	}

	public NoIdCursorWrapper(Cursor cursor, String idColumnName) {
		super(cursor);
		this.idColumnIndex = cursor.getColumnIndex(idColumnName);
	}

	@Override
	public int getColumnIndex(String columnName) {
		int res = super.getColumnIndex(columnName);
		// A real "_id" column still takes precedence; only a missing one is remapped.
		if (res < 0 && "_id".equals(columnName)) {
			return idColumnIndex;
		}
		return res;
	}

	@Override
	public int getColumnIndexOrThrow(String columnName)
			throws IllegalArgumentException {
		// Goes through the overridden lookup so "_id" is remapped. A negative result falls back to
		// super, which throws IllegalArgumentException for missing columns, including "_id" when
		// the stored index is -1.
		int res = getColumnIndex(columnName);
		if (res < 0) {
			res = super.getColumnIndexOrThrow(columnName);
		}
		return res;
	}
}
