/*
 * Click handler, debounced by its ButterKnife base class so a quick burst of taps runs once, that
 * forwards a tap to the settings activity's terms-of-use action.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class TermsClickListener extends DebouncingOnClickListener {
    final SettingsActivity_ViewBinding binding;
    final SettingsActivity activity;

    TermsClickListener(SettingsActivity_ViewBinding binding, SettingsActivity activity){
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void doClick(View view) {
        this.activity.onClickTermsOfUse();
    }
}
