/*
 * Activity layer that calls noteStateNotSaved, through reflection, on the object in Activity's
 * mFragments field after each state save. It also routes one activity-result code and one
 * permission-request code. defaultTheme and defaultFilter give subclasses fixed starting values.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import unnamed.DeviceUtils;
import unnamed.FilterType;
import unnamed.ThemeType;

public abstract class FragmentStateActivity extends ClipStateActivity {

  protected static final ThemeType defaultTheme = ThemeType.NONE;
  protected static final FilterType defaultFilter = FilterType.NORMAL;

  /**
   * Starts at the superclass of the runtime class and climbs until it reaches a class whose simple
   * name is Activity, then reads that class's private mFragments field. Any failure is logged and
   * swallowed, including running off the top of the hierarchy, which ends in a
   * NullPointerException.
   */
  private void noteFragmentStateNotSaved() {
    try {
      Class tmpClass = this.getClass();
      tmpClass = tmpClass.getSuperclass();
      while ( ! "Activity".equals(tmpClass.getSimpleName())) {
        tmpClass = tmpClass.getSuperclass();
      }
      Field fragmentsField = tmpClass.getDeclaredField("mFragments");
      fragmentsField.setAccessible(true);
      Object frObj = fragmentsField.get(this);
      Method noteMethod = frObj.getClass().getDeclaredMethod("noteStateNotSaved");
      noteMethod.invoke(frObj);
      Log.d("DLOutState", "Successful call for noteStateNotSaved!!!");
    } catch (Exception ex) {
      Log.e("DLOutState", "Exception on worka FM.noteStateNotSaved", ex);
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (requestCode == 1) {
        handleResultIntent(data);
      }
    }
  }

  @Override
  public void onRequestPermissionsResult(
      int requestCode,
      String[] permissions,
      int[] grantResults) {
    // Request code 4 goes only to DeviceUtils and never reaches super.
    if (requestCode == 4) {
      DeviceUtils.handlePermissionResult(this, grantResults);
    } else {
      super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    noteFragmentStateNotSaved();
  }

  private void handleResultIntent(Intent data) {
  }
}
