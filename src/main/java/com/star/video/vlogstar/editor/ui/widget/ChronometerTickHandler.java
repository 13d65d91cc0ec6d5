/*
 * Drives a tick loop for the chronometer. Each TICK message refreshes its text from elapsed
 * realtime, dispatches a tick and posts the next message 100 ms later.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class ChronometerTickHandler extends Handler {
   final MilliChronometer chronometer;

   ChronometerTickHandler(MilliChronometer chronometer) {
      this.chronometer = chronometer;
   }

   @Override
   public void handleMessage(Message message) {
      // Once running is false no new message is posted, so the loop ends by itself.
      if(this.chronometer.running) {
         this.chronometer.updateText(SystemClock.elapsedRealtime());
         this.chronometer.dispatchTick();
         this.sendMessageDelayed(Message.obtain(this, MilliChronometer.TICK), 100L);
      }
   }
}
