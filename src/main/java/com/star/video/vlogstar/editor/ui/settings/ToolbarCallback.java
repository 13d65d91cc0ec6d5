/*
 * Contract through which toolbar rows report a switch toggle and the start of a drag.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public interface ToolbarCallback {
    void onItemToggled(View view, int position, boolean checked);

    void onStartDrag(RecyclerView.ViewHolder holder);
}
