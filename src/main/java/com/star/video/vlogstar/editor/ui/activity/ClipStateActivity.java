/*
 * Base activity that keeps a clip id, start time and seek bar position across recreation. State is
 * written only when clipId is positive. This class never calls restoreState itself, so subclasses
 * must.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.os.Bundle;

public abstract class ClipStateActivity extends BaseActivity {

    protected int clipId;
    protected int startTime;
    protected int seekBarX;

    protected void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Missing keys read as 0, so a bundle saved with no clip leaves all three fields at 0.
            this.clipId = savedInstanceState.getInt("clip_id");
            this.startTime = savedInstanceState.getInt("start_time");
            this.seekBarX = savedInstanceState.getInt("seekbar_current_x");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (clipId > 0) {
            outState.putInt("clip_id", this.clipId);
            outState.putInt("start_time", this.startTime);
            outState.putInt("seekbar_current_x", this.seekBarX);
        }
        super.onSaveInstanceState(outState);
    }
}
