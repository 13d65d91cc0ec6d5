/*
 * Static helpers that build and show dialogs, toasts and snackbars. Most alert dialogs go through
 * show(), which always adds a positive button and adds a negative one only when a label is given,
 * both with the same listener. The simple variants differ only in whether title, message and
 * buttons come from resources or strings, and whether back or an outside touch can cancel. The
 * input dialog takes over its OK button after showing, so it can refuse to close. The rating
 * dialog stores an answered flag in a private preferences file, which the eligibility check reads.
 */
package com.star.video.vlogstar.editor.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.star.video.vlogstar.editor.R;

/**
 * The app's message, confirm, input, progress, rating and unlock dialogs. Every button of a dialog
 * reports to the one listener given, which tells the buttons apart by their id.
 */
public final class DialogHelper {

    /** Input dialog callback: true accepts the text and closes the dialog, false keeps it open. */
    public interface InputConfirmListener {
        boolean validate(String value);
    }

    /** Choices of the dialog that unlocks a Pro feature. */
    public interface AdUnlockListener {
        void onSubscribe();

        void onCancel();

        void onWatchAd();
    }

    /**
     * No instances; everything is static.
     */
    private DialogHelper() {
    }

    /**
     * A null title gives no title bar, and a null listener lets buttons just close the dialog, as
     * the error dialogs use. The shown dialog is returned to the wrappers, which drop it.
     */
    private static AlertDialog show(Context context, CharSequence title, CharSequence message,
                                    CharSequence positive, CharSequence negative, boolean cancelable,
                                    DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setCancelable(cancelable).setPositiveButton(positive, listener);
        if (negative != null) {
            builder.setNegativeButton(negative, listener);
        }
        return builder.show();
    }

    /**
     * getText keeps any styling in the resource text.
     */
    private static CharSequence text(Context context, int resId) {
        return context.getText(resId);
    }

    public static void createDialogFromStringResIds(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        // A single OK button; back and an outside touch can close it without calling the listener.
        show(context, text(context, titleRes), text(context, messageRes), text(context, android.R.string.ok), null, true, listener);
    }

    public static void createDialogFromStrings(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        show(context, title, message, text(context, android.R.string.ok), null, true, listener);
    }

    public static void createDialogFromMessageRes(Context context, int messageRes, DialogInterface.OnClickListener listener) {
        show(context, null, text(context, messageRes), text(context, android.R.string.ok), null, true, listener);
    }

    public static void createDialogFromMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        show(context, null, message, text(context, android.R.string.ok), null, true, listener);
    }

    /** A confirmation: OK and Cancel both report to the listener. */
    public static void createDialogWithTitleRes(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        show(context, text(context, titleRes), text(context, messageRes), text(context, android.R.string.ok),
                text(context, android.R.string.cancel), true, listener);
    }

    /**
     * Not cancelable, so only OK closes it and the listener always hears the answer.
     */
    public static void createDialogWithoutCancel(Context context, int titleRes, int messageRes, DialogInterface.OnClickListener listener) {
        show(context, text(context, titleRes), text(context, messageRes), text(context, android.R.string.ok), null, false, listener);
    }

    public static void createDialogWithoutCancel(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        show(context, title, message, text(context, android.R.string.ok), null, false, listener);
    }

    public static void showDialogWithMessage(Context context, String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        show(context, null, message, text(context, android.R.string.ok), null, cancelable, listener);
    }

    public static void showDialogWithButton(Context context, String title, String message, String button,
                                            boolean cancelable, DialogInterface.OnClickListener listener) {
        show(context, title, message, button, null, cancelable, listener);
    }

    public static void showDialogWithResButtons(Context context, int titleRes, int positiveRes, int negativeRes,
                                                String message, DialogInterface.OnClickListener listener) {
        show(context, text(context, titleRes), message, text(context, positiveRes), text(context, negativeRes), true, listener);
    }

    public static void buildDialogWithButtons(Context context, String title, int positiveRes, int negativeRes,
                                              String message, boolean cancelable, DialogInterface.OnClickListener listener) {
        show(context, title, message, text(context, positiveRes), text(context, negativeRes), cancelable, listener);
    }

    public static void showSingleFieldDialog(Context context, String title, String hint, String value,
                                             InputConfirmListener listener) {
        // maxLength 0 means no length limit.
        showSingleFieldDialogWithMaxLength(context, title, hint, value, 0, listener);
    }

    /** One text field (at most maxLength characters when above 0); OK closes it only if the listener accepts the text. */
    public static void showSingleFieldDialogWithMaxLength(Context context, String title, String hint, String value,
                                                          int maxLength, InputConfirmListener listener) {
        EditText field = new EditText(context);
        field.setHint(hint);
        if (maxLength > 0) {
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // The filter is set before the text, so an initial value longer than maxLength is cut to
        // it.
        field.setText(value);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(field)
                .setPositiveButton(android.R.string.ok, null).create();
        // Cancel is added to the created dialog and handled by DismissClickListener, which is
        // given the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, text(context, android.R.string.cancel), new DismissClickListener(dialog));
        dialog.show();
        // Set after show, so a rejected text keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // On false the dialog stays open with the text as typed, so the caller can show an
            // error and let the user edit.
            if (listener.validate(field.getText().toString())) {
                dialog.dismiss();
            }
        });
    }

    public static ProgressDialog showProgressDialog(Context context, int messageRes) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text(context, messageRes));
        // Not cancelable: the caller must dismiss the returned dialog itself.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public static void showErrorDialog(Context context, Throwable error) {
        // Falls back to toString, which for an exception with no message gives its class name.
        String message = error.getLocalizedMessage();
        show(context, text(context, R.string.error), message != null ? message : error.toString(),
                text(context, android.R.string.ok), null, true, null);
    }

    public static void showErrorDialog(Context context, int messageRes) {
        show(context, text(context, R.string.error), text(context, messageRes), text(context, android.R.string.ok), null, true, null);
    }

    public static void showLongToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showLongToastRes(Context context, int messageRes) {
        Toast.makeText(context, messageRes, Toast.LENGTH_LONG).show();
    }

    public static void showMessage(View view, int messageRes) {
        Snackbar.make(view, messageRes, Snackbar.LENGTH_LONG).show();
    }

    private static SharedPreferences ratingPrefs(Context context) {
        // The one "rating" preferences file, written by showRatingDialog and read by
        // showRatingDialogIfEligible.
        return context.getSharedPreferences("rating", Context.MODE_PRIVATE);
    }

    /** Asks for a store rating; either answer is remembered, so the eligible variants stop asking. */
    public static void showRatingDialog(Context context) {
        // The store link is built from this app's package name.
        DialogInterface.OnClickListener browse = new BrowseClickListener("market://details?id=" + context.getPackageName(), context);
        show(context, text(context, R.string.rate_dialog_title), text(context, R.string.rate_dialog_message),
                text(context, R.string.rate_dialog_rate), text(context, R.string.rate_dialog_later), true, (dialog, which) -> {
                    // Both buttons run this lambda, so "later" also sets answered. Every click is
                    // then handed to BrowseClickListener with its which.
                    ratingPrefs(context).edit().putBoolean("answered", true).apply();
                    browse.onClick(dialog, which);
                });
    }

    /** Shows the rating dialog when asked to (force) or while the user has not answered it yet. */
    public static void showRatingDialogIfEligible(Context context, boolean force) {
        // answered defaults to false, so the first call shows the dialog.
        if (force || !ratingPrefs(context).getBoolean("answered", false)) {
            showRatingDialog(context);
        }
    }

    public static void showAfterSaveDialog(Context context) {
        // Never forced, so after a save the dialog shows only until the user has answered once.
        showRatingDialogIfEligible(context, false);
    }

    /**
     * The dialog that unlocks a Pro feature: Subscribe (negative button), Cancel (positive button)
     * and, when ads are offered, Watch ad (neutral button).
     */
    public static void showUnlockDialog(Context context, AdUnlockListener listener, boolean hasAds) {
        // NegativeClickListener and PositiveClickListener are each given the same
        // AdUnlockListener.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(R.string.unlock_dialog_title)
                .setMessage(R.string.unlock_dialog_message)
                .setNegativeButton(R.string.unlock_dialog_subscribe, new NegativeClickListener(listener))
                .setPositiveButton(android.R.string.cancel, new PositiveClickListener(listener));
        if (hasAds) {
            // Watch ad calls onWatchAd directly from the click.
            builder.setNeutralButton(R.string.unlock_dialog_watch_ad, (dialog, which) -> listener.onWatchAd());
        }
        // Cancelable by default, and no cancel listener is set, so closing with back calls none of
        // the listener's methods.
        builder.show();
    }
}
