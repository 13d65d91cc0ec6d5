/*
 * Binds the two view fields of a time-duration row holder by resource id in the constructor, and
 * clears them in unbind.
 */
package com.star.video.vlogstar.editor.ui.common.widget.timeduration;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TimeDurationAdapter$TimeDurationViewHolder_ViewBinding implements Unbinder {
    private TimeDurationAdapter.TimeDurationViewHolder target;

    public TimeDurationAdapter$TimeDurationViewHolder_ViewBinding(TimeDurationAdapter.TimeDurationViewHolder target, View source) {
        this.target = target;
        target.itemLayout = source.findViewById(R.id.time_duration_item_layout);
        // The text view is looked up as optional, so a row layout without that id leaves the field
        // null instead of throwing.
        target.itemTextView = Utils.findOptionalViewAsType(source, R.id.time_duration_item_text_view, "field 'itemTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TimeDurationAdapter.TimeDurationViewHolder target = this.target;
        // A second unbind throws, because the first one clears the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.itemLayout = null;
        target.itemTextView = null;
    }
}
