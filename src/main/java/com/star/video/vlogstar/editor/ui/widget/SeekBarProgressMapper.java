/*
 * Maps an integer value range onto a seek bar running from 0 to 103, of which only positions 3 to
 * 103 are used. setMappedProgress converts a value into a position. The inner listener, installed
 * by setProgressListener, converts user positions back into values before passing them to the
 * caller's listener.
 */
package com.star.video.vlogstar.editor.ui.widget;

import android.widget.SeekBar;

public class SeekBarProgressMapper {
   private int maxProgress;
   private int minProgress;
   private SeekBar.OnSeekBarChangeListener listener;
   private SeekBar seekBar;

   private SeekBarProgressMapper(SeekBar seekBar) {
      this.seekBar = seekBar;
      this.seekBar.setMax(103);
      this.listener = null;
   }

   private void setRange(int min, int max) {
      this.minProgress = min;
      this.maxProgress = max;
   }

   /**
    * Until this is called the seek bar has no listener from this class, so positions below 3 are
    * neither snapped back nor mapped.
    */
   public void setProgressListener(SeekBar.OnSeekBarChangeListener listener) {
      this.listener = listener;
      this.seekBar.setOnSeekBarChangeListener(new MappedSeekListener());
   }

   public SeekBarProgressMapper(SeekBar seekBar, int min, int max) {
      this(seekBar);
      this.setRange(min, max);
   }

   // seek bar positions below 3 are not used; the value range maps onto 3..103
   public void setMappedProgress(int value) {
      int min = this.minProgress;
      // Uses integer math and needs max different from min. For example, min 0, max 10000 and
      // value 5000 give 3 + 5000 * 100 / 10000 = 53.
      this.seekBar.setProgress(3 + (value - min) * 100 / (this.maxProgress - min));
   }

   private class MappedSeekListener implements SeekBar.OnSeekBarChangeListener {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
         // Positions below 3 are set back to 3 instead of being reported; setProgress then reports
         // the corrected position as a new change.
         if(progress < 3) {
            seekBar.setProgress(3);
         } else if(SeekBarProgressMapper.this.listener != null) {
            // map back to the value range, rounded down to a multiple of 100
            int value = (SeekBarProgressMapper.this.minProgress + (progress - 3) * (SeekBarProgressMapper.this.maxProgress - SeekBarProgressMapper.this.minProgress) / 100) / 100 * 100;
            SeekBarProgressMapper.this.listener.onProgressChanged(seekBar, value, fromUser);
         }

      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
         if(SeekBarProgressMapper.this.listener != null) {
            SeekBarProgressMapper.this.listener.onStartTrackingTouch(seekBar);
         }

      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
         if(SeekBarProgressMapper.this.listener != null) {
            SeekBarProgressMapper.this.listener.onStopTrackingTouch(seekBar);
         }

      }
   }
}
