package com.star.video.vlogstar.editor.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens url in a viewing app when the positive button is pressed, and ignores other buttons.
 */
final class BrowseClickListener implements DialogInterface.OnClickListener {
    final String url;
    final Context context;

    BrowseClickListener(String url, Context context) {
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // With no app that can handle ACTION_VIEW for the URI, startActivity throws
            // ActivityNotFoundException. It is caught so the user gets a toast instead of a crash.
            try {
                context.startActivity(new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                Toast.makeText(context, "No application can handle this request."
                        + " Please install a webbrowser", Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }
}
