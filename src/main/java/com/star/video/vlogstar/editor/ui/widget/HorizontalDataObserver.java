/*
 * Reacts to adapter changes for the horizontal list. A change sets dataChanged and lets the list
 * handle it, while an invalidation resets the list but keeps its scroll offset.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
   final HorizontalListView listView;

   HorizontalDataObserver(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void onChanged() {
      // The flag is written under the list's monitor, the same lock onScroll holds while changing
      // nextX.
      synchronized(this.listView) {
         this.listView.dataChanged = true;
      }

      this.listView.handleDataChanged();
      this.listView.invalidate();
   }

   @Override
   public void onInvalidated() {
      // keep the scroll position across the reset
      int currentX = this.listView.currentX;
      this.listView.reset();
      // onScroll also updates nextX before asking for a layout, so setting the saved offset here
      // makes the next layout scroll back to it.
      this.listView.nextX = currentX;
      this.listView.invalidate();
      this.listView.requestLayout();
   }
}
