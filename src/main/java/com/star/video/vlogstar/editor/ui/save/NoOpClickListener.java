/*
 * Button callback with an empty onClick. showProgress uses it for the progress dialog's Cancel
 * button, so any effect comes from the dialog itself, such as its dismiss listener.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {
	final SaveVideoActivity activity;
	NoOpClickListener(SaveVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
}
