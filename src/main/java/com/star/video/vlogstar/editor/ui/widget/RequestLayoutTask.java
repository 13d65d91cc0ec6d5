/*
 * Runnable that asks the horizontal list for a new layout pass whenever it runs.
 */
package com.star.video.vlogstar.editor.ui.widget;

class RequestLayoutTask implements Runnable {
   final HorizontalListView listView;

   RequestLayoutTask(HorizontalListView listView) {
      this.listView = listView;
   }

   @Override
   public void run() {
      this.listView.requestLayout();
   }
}
