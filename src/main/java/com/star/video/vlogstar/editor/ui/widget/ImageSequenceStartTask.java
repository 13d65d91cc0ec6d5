/*
 * Runnable that tells the listener of the worker's image sequence player that playback started.
 */
package com.star.video.vlogstar.editor.ui.widget;

class ImageSequenceStartTask implements Runnable {
   final ImageSequencePlayer.Worker owner;

   ImageSequenceStartTask(ImageSequencePlayer.Worker owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      this.owner.player.listener.onStart();
   }
}
