/*
 * Relays a row switch's checked change to the adapter's item listener, with the row's position;
 * when no listener is set, the change is dropped.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.widget.CompoundButton;

class ToolbarCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final SettingsToolbarAdapter adapter;
    final SettingsToolbarAdapter.SettingsToolbarViewHolder holder;

    ToolbarCheckedListener(SettingsToolbarAdapter adapter, SettingsToolbarAdapter.SettingsToolbarViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if(this.adapter.itemListener != null) {
            // Read at event time, not bind time, so it stays correct after rows move; it is -1
            // (NO_POSITION) while the row is being removed.
            int position = this.holder.getAdapterPosition();
            this.adapter.itemListener.onItemToggled(this.holder.switchButton, position, checked);
        }

    }
}
