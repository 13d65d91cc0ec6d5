/*
 * Keeps the activity's selectedIds list in step with its checkboxes, using each checkbox's label
 * text as the id: checking adds the text and unchecking removes it.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

class SnapchatShareCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SnapchatShareToActivity activity;

    SnapchatShareCheckListener(SnapchatShareToActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String cbText = ((CheckBox) compoundButton).getText().toString();
        if (compoundButton.isChecked()) {
            // The contains check stops a repeated checked event from adding the same label twice.
            if (!this.activity.selectedIds.contains(cbText)) {
                this.activity.selectedIds.add(cbText);
            }
        } else {
            this.activity.selectedIds.remove(cbText);
        }
    }
}
