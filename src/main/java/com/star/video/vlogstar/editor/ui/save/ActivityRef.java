/*
 * Holds a SaveVideoActivity in a final field that is set once at construction.
 */
package com.star.video.vlogstar.editor.ui.save;

class ActivityRef {
	final SaveVideoActivity activity;
	ActivityRef(SaveVideoActivity activity) {
		this.activity = activity;
	}
}
