/*
 * Turns resource names into ids at run time and opens a mail app for feedback. All three lookups
 * go through id and differ only in the resource type asked for.
 */
package com.star.video.vlogstar.editor.edit.helpers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import unnamed.Logger;

/** Resource ids looked up by name, and the feedback e-mail. */
public final class ToolsAll {

    private ToolsAll() {
    }

    private static int id(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists, so a misspelled
        // name shows up only at run time.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int findViewId(Context context, String name) {
        return id(context, name, "id");
    }

    public static int getIdLayout(Context context, String name) {
        return id(context, name, "layout");
    }

    public static int getIdString(Context context, String name) {
        return id(context, name, "string");
    }

    /** Opens a mail app with the address and text filled in; the context may be the application's. */
    public static void sendFeedBack(Context context, String email, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email))
                .putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .putExtra(Intent.EXTRA_TEXT, body)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no app handles mailto, the error is logged and the call returns normally.
            Logger.logException(e);
        }
    }
}
