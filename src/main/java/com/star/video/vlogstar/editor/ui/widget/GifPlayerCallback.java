/*
 * Relays movie player events to the GIF preview player. It reapplies the play range when the video
 * is prepared or starts, and forwards progress to the optional listener. On pause it either shows
 * the replay button or restarts playback.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.view.View;

import com.star.video.vlogstar.editor.ui.fragment.MoviePlayerFragment;

class GifPlayerCallback implements MoviePlayerFragment.PlaybackListener {
   final GifPreviewPlayer player;

   GifPlayerCallback(GifPreviewPlayer player) {
      this.player = player;
   }

   @Override
   public void onPlaybackPaused() {
      // A pause only leads to a replay when auto replay is on and the player was not stopped;
      // onPlaybackStarted clears stopped again.
      if(this.player.autoReplay && !this.player.stopped) {
         if(this.player.showReplayButton) {
            this.player.replayButton.setVisibility(View.VISIBLE);
            this.player.replayButton.setAnimating(false);
         } else {
            this.player.restart();
         }
      }

   }

   @Override
   public void onPlaybackStarted() {
      // Start and end times are pushed on every start, so each replay stays inside playRange.
      this.player.videoPlayer.setStartTime(this.player.playRange.getLeft());
      this.player.videoPlayer.setEndTime(this.player.playRange.getRight());
      this.player.stopped = false;
   }

   @Override
   public void onPlaybackStopped() {
   }

   @Override
   public void onProgress(int progress) {
      if(this.player.progressListener != null) {
         this.player.progressListener.onProgress(progress);
      }

   }

   @Override
   public void onVideoPrepared() {
      this.player.applyPlayRange(this.player.playRange.getLeft(), this.player.playRange.getRight());
   }
}
