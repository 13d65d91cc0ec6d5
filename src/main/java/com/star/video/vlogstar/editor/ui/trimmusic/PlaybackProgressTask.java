/*
 * A self-rescheduling tick on the activity's handler. Every 100 ms, while playback runs, it moves
 * both waveform views to the player's position, and it pauses playback at the stop view's cut
 * line.
 */
package com.star.video.vlogstar.editor.ui.trimmusic;

class PlaybackProgressTask implements Runnable {

    final TrimMusicActivity activity;

    PlaybackProgressTask(TrimMusicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // If this task was queued more than once, the first run removes the other copies, so only
        // one loop continues.
        activity.handler.removeCallbacks(this);
        if (activity.player != null && !activity.paused) {
            var stop = false;
            // Fraction of the track played: position 50000 ms of durationMs 200000 gives 0.25.
            // Casting the divisor to double avoids integer division.
            var progress = activity.player.getCurrentPosition() / (double)activity.durationMs;
            var cutLinePosition = activity.mStopMusicView.getCutLinePositionOnTrackInPercents();
            // Past the stop cut line (say 0.3 against progress 0.31), both views are held at 0.3
            // and playback pauses after they move.
            if (progress > cutLinePosition) {
                progress = cutLinePosition;
                stop = true;
            }
            activity.mStartMusicView.trySeekToPercent(progress);
            activity.mStopMusicView.trySeekToPercent(progress);
            if (stop)
                activity.pausePlayback();
        }
        // The task is re-queued even when paused or with no player, so polling goes on until its
        // callbacks are removed.
        activity.handler.postDelayed(this, 100L);
    }
}
