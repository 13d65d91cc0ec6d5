/*
 * Opens the after-save dialog when a button of the saved-to-gallery dialog is clicked.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

/** After the saved-to-gallery dialog comes the after-save dialog. */
class GalleryOpenListener implements DialogInterface.OnClickListener {
    final Activity activity;

    GalleryOpenListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is ignored, so every button leads to the same dialog.
        DialogHelper.showAfterSaveDialog(activity);
    }
}
