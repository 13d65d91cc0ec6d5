/*
 * Touch handler on a toolbar row that asks the adapter's item listener to start dragging that
 * row's holder when a finger first goes down.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.MotionEvent;
import android.view.View;

class ToolbarTouchListener implements View.OnTouchListener {
    final SettingsToolbarAdapter adapter;
    final SettingsToolbarAdapter.SettingsToolbarViewHolder holder;

    ToolbarTouchListener(SettingsToolbarAdapter adapter, SettingsToolbarAdapter.SettingsToolbarViewHolder holder){
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN is forwarded, so a single gesture reports once, not on every move.
        if(this.adapter.itemListener != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            this.adapter.itemListener.onStartDrag(this.holder);
        }

        // Returning false leaves the event unconsumed, so the view's own touch and click handling
        // still runs.
        return false;
    }
}
