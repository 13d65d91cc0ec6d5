/*
 * Maps seek bar progress to a playback speed and previews it live in the player; changes not made
 * by the user are ignored.
 */
package com.star.video.vlogstar.editor.ui.speedvideo;

import android.widget.SeekBar;

import unnamed.Logger;

class SpeedSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final SpeedVideoFragment fragment;

    SpeedSeekBarListener(SpeedVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            if (!fragment.doneButton.isEnabled()) fragment.doneButton.setEnabled(true);
            // Piecewise mapping with 50 as the 1x midpoint: 0 to 50 runs linearly from 0.3x to
            // 1.0x, and above 50 each 50 steps add 2x. For example, progress 25 gives 0.65x and
            // progress 75 gives 2.0x.
            if (progress >= 50)
                fragment.speed = ((progress - 50) * 2 / 50.0f) + 1;
            else
                fragment.speed = 0.7f * progress / 50 + 0.3f;

            // Rounds to two decimals, so 0.6545 becomes 0.65; the label still shows only one
            // decimal through formatSpeed.
            fragment.speed = Math.round(100 * fragment.speed) / 100.f;
            fragment.mTvSpeedValue.setText(fragment.formatSpeed(fragment.speed));

            // The speed is pushed to the player only when a player with playback state exists, but
            // the value is kept in the fragment either way for the export.
            if (fragment.playerFragment != null && fragment.playerFragment.getPlaybackState() != null) {
                fragment.setPlaybackSpeed(fragment.speed);
                Logger.debug("set new speed " + fragment.speed);
            } else Logger.info("video player fragment is null");
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
