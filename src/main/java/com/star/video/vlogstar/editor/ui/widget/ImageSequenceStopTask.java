/*
 * Runnable that tells the listener of the worker's image sequence player that playback stopped.
 */
package com.star.video.vlogstar.editor.ui.widget;

class ImageSequenceStopTask implements Runnable {
   final ImageSequencePlayer.Worker owner;

   ImageSequenceStopTask(ImageSequencePlayer.Worker owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.player.listener.onStop();
   }
}
