/*
 * Dialog dismiss callback that calls release on the activity's presenter. showProgress attaches it
 * to each progress dialog, so any dismissal, including the one hideProgress performs, releases the
 * presenter.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.content.DialogInterface;

class AdDismissListener implements DialogInterface.OnDismissListener {
	final SaveVideoActivity activity;
	AdDismissListener(SaveVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.presenter.release();
	}
}
