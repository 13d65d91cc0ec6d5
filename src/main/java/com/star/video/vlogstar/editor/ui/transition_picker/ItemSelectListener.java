/*
 * Hands the picked transition type to the fragment's listener and closes the picker; with no
 * listener set, a tap does nothing and the picker stays open.
 */
package com.star.video.vlogstar.editor.ui.transition_picker;

import android.view.View;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.Transitions;

class ItemSelectListener implements OnItemClickListener {

    final TransitionPickerFragment fragment;
    final List<Transitions.Type> items;

    ItemSelectListener(TransitionPickerFragment fragment, List<Transitions.Type> items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (fragment.listener != null) {
            // items is the same list the adapter shows, so the position indexes the tapped row.
            fragment.listener.onTransitionSelected(items.get(position));
            fragment.dismiss();
        }
    }
}
