/*
 * Handles a choice in the sound settings fragment. It detaches and removes that fragment, then
 * launches the sound picker for the chosen option at the stored start time in the current project.
 */
package com.star.video.vlogstar.editor.ui.editvideo;

import android.content.Intent;

import com.star.video.vlogstar.editor.ui.fragment.SoundSettingsFragment;
import com.star.video.vlogstar.editor.ui.soundpicker.SoundPickerActivity;

class SoundPickedCallback implements SoundSettingsFragment.SoundSettingsListener {
    final long startTime;

    final EditVideoActivity activity;

    SoundPickedCallback(EditVideoActivity activity, long startTime) {
        this.activity = activity;
        this.startTime = startTime;
    }

    @Override
    public void onOptionSelected(int option) {
        activity.soundSettingsFragment.setListener(null);
        activity.removeFragment(activity.soundSettingsFragment);

        // Create an Intent and resolve option requestCode.
        Intent intent = SoundPickerActivity.createIntent(activity, option, startTime,
                activity.project.getId());
        // Option 0 uses REQUEST_MUSIC, option 1 uses request code 9, and any other value, such as
        // 2, uses REQUEST_SOUNDS.
        int requestCode = option == 0
                ? EditVideoActivity.REQUEST_MUSIC
                : option == 1
                ? 9
                : EditVideoActivity.REQUEST_SOUNDS;

        // startActivityForResult returns at once, so afterSoundPicker runs right after the launch,
        // before any picker result arrives.
        activity.beforeSoundPicker();
        // Start the picker Activity.
        activity.startActivityForResult(intent, requestCode);
        activity.afterSoundPicker();
    }
}
