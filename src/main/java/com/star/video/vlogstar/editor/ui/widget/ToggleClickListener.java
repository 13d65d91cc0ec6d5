/*
 * Click listener that flips the given toggle button's state on every click.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
   final ToggleButton toggle;

   ToggleClickListener(ToggleButton toggle) {
      this.toggle = toggle;
   }

   @Override
   public void onClick(View view) {
      this.toggle.toggle();
   }
}
