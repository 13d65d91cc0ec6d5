/*
 * Turns gestures on the horizontal list into list actions. A drag adds its distance to the list's
 * pending offset nextX and requests a layout, while down and fling are handed to the list itself.
 * A confirmed single tap is matched against the on-screen children and reported to the click and
 * selection listeners with its adapter position.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalGestureListener extends GestureDetector.SimpleOnGestureListener {
   final HorizontalListView listView;

   HorizontalGestureListener(HorizontalListView listView) {
      this.listView = listView;
   }

   /**
    * Compares in screen coordinates, testing the child's rectangle from getLocationOnScreen
    * against the raw event point, so both sides use the same frame however the list is placed.
    */
   private boolean isTouchInside(MotionEvent event, View view) {
      Rect rect = new Rect();
      int[] location = new int[2];
      view.getLocationOnScreen(location);
      int left = location[0];
      int width = view.getWidth();
      int top = location[1];
      int height = view.getHeight();
      rect.set(left, top, left + width, height + top);
      return rect.contains((int)event.getRawX(), (int)event.getRawY());
   }

   @Override
   public boolean onDoubleTapEvent(MotionEvent event) {
      return false;
   }

   @Override
   public boolean onDown(MotionEvent event) {
      return this.listView.handleDown(event);
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      return this.listView.handleFling(e1, e2, velocityX, velocityY);
   }

   @Override
   public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
      synchronized(this.listView) {
         // distanceX is the previous x minus the current x, so a leftward drag increases nextX;
         // the int cast drops the fraction of each step.
         this.listView.nextX += (int)distanceX;
      }

      this.listView.requestLayout();
      return true;
   }

   @Override
   public boolean onSingleTapConfirmed(MotionEvent event) {
      int index = 0;

      // Children are checked in child order and the loop stops at the first hit, so at most one
      // item is reported per tap.
      while(index < this.listView.getChildCount()) {
         View child = this.listView.getChildAt(index);
         if(!this.isTouchInside(event, child)) {
            ++index;
            continue;
         }

         AdapterView.OnItemClickListener clickListener = this.listView.onItemClickListener;
         if(clickListener != null) {
            // Child index maps to adapter position as leftViewIndex + 1 + index. For example, with
            // leftViewIndex -1 the first child is position 0, and with leftViewIndex 4 the child
            // at index 2 is position 7.
            clickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + index, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + index));
         }

         AdapterView.OnItemSelectedListener selectedListener = this.listView.onItemSelectedListener;
         if(selectedListener != null) {
            selectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + index, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + index));
         }
         break;
      }

      // The tap is consumed even when no child contains it.
      return true;
   }
}
