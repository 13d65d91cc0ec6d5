package com.star.video.vlogstar.editor.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * DatePickerDialog that also tells the callback when the negative button is pressed.
 */
public class DateSetDialog extends DatePickerDialog {
    private DateCancelListener cancelListener;

    public DateSetDialog(Context context, DateCancelListener callBack, int year, int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
        cancelListener = callBack;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // onCancel runs before the superclass handles the click, and only for the negative button.
        // A null listener is skipped.
        if(which == DialogInterface.BUTTON_NEGATIVE && cancelListener != null)
            cancelListener.onCancel();
        super.onClick(dialog, which);
    }

    public interface DateCancelListener extends DatePickerDialog.OnDateSetListener {
        void onCancel();
    }
}
