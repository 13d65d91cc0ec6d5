/*
 * Turns the results of a date dialog into calls to the activity's applyDate. A cancel passes null.
 * A chosen date passes a Date built from the picker's year, month and day.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

import com.star.video.vlogstar.editor.ui.dialog.DateSetDialog;

class DateSetCallback implements DateSetDialog.DateCancelListener {
  final ChooseStyleActivity activity;

  DateSetCallback(ChooseStyleActivity activity) {
    this.activity = activity;
  }

  @Override public void onCancel() {
    // Null here means the dialog was closed without choosing a date.
    activity.applyDate(null);
  }

  @Override public void onDateSet(DatePicker datePicker, int year, int month, int day) {
    // Calendar.set(year, month, day) keeps the current time of day from getInstance. The month
    // stays zero-based, just as DatePicker sends it, so 0 means January.
    Calendar calender = Calendar.getInstance();
    calender.set(year, month, day);
    Date chosenDate = calender.getTime();
    activity.applyDate(chosenDate);
  }
}
