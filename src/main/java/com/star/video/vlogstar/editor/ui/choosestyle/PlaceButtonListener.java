/*
 * Forwards a click on the place button to the activity's onPlaceButtonClicked;
 * DebouncingOnClickListener calls doClick and suppresses closely repeated clicks.
 */
package com.star.video.vlogstar.editor.ui.choosestyle;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PlaceButtonListener extends DebouncingOnClickListener {
  final ChooseStyleActivity_ViewBinding binding;
  final ChooseStyleActivity activity;
  
PlaceButtonListener(ChooseStyleActivity_ViewBinding binding, ChooseStyleActivity activity){
super();
this.binding=binding;
this.activity=activity;
}@Override
  public void doClick(View view) {

    activity.onPlaceButtonClicked();
  }
}
