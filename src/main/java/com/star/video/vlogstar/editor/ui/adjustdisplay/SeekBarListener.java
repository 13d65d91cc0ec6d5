/*
 * Writes every slider change into the fragment's FilterController under the currently selected
 * parameter.
 */
package com.star.video.vlogstar.editor.ui.adjustdisplay;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final AdjustDisplayFragment fragment;

    SeekBarListener(AdjustDisplayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean user) {
        // Only a user drag enables Done. onFilterClicked's setProgress arrives with user false, so
        // switching options alone never enables it.
        if (!fragment.doneButton.isEnabled() && user) {
            fragment.doneButton.setEnabled(true);
        }

        fragment.filterController.setValue(fragment.selectedParam, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
