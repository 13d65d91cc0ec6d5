/*
 * Fills a row holder's three view fields from its inflated layout and later clears them;
 * ButterKnife.bind in the holder's constructor creates it, and unbind may run only once.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class TransitionPickerAdapter$TransitionPickerViewHolder_ViewBinding implements Unbinder {
    private TransitionPickerAdapter.TransitionPickerViewHolder target;

    public TransitionPickerAdapter$TransitionPickerViewHolder_ViewBinding(TransitionPickerAdapter.TransitionPickerViewHolder target, View source) {
        this.target = target;

        // findRequiredView throws IllegalStateException, quoting the field name, when the id is
        // absent from the layout.
        target.itemLayout = Utils.findRequiredView(source, R.id.transition_picker_item_layout, "field 'itemLayout'");
        target.itemImageView = Utils.findRequiredViewAsType(source, R.id.transition_picker_item_image_view, "field 'itemImageView'", ImageView.class);
        target.itemTextView = Utils.findRequiredViewAsType(source, R.id.transition_picker_item_text_view, "field 'itemTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        TransitionPickerAdapter.TransitionPickerViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind hit the check above and throw.
        this.target = null;

        target.itemLayout = null;
        target.itemImageView = null;
        target.itemTextView = null;
    }
}
