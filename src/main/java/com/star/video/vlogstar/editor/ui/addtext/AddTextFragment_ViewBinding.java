/*
 * Looks up AddTextFragment's views by id in the inflated layout, stores them in the fragment's
 * fields, and routes six button clicks to the fragment through the small listener classes. The
 * constructor does all binding. unbind nulls the fragment fields, detaches every click listener
 * and can be called only once. Four buttons are both stored and clickable, while Cancel and Done
 * only get click handlers.
 */
package com.star.video.vlogstar.editor.ui.addtext;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.common.widget.trimtimeline.TrimTimelineView;

import butterknife.internal.Utils;

public class AddTextFragment_ViewBinding implements Unbinder {
    private AddTextFragment target;
    
    /**
     * Private references to each clickable view, so unbind can detach the listeners even after the
     * fragment's fields are nulled.
     */
    private View editStyleButtonView;
    private View editDurationButtonView;
    private View outlineButtonView;
    private View fadeButtonView;
    private View cancelButtonView;
    private View doneButtonView;
    
    public AddTextFragment_ViewBinding(AddTextFragment target, View source) {
        this.target = target;
        
        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field or method in that error.
        target.timelinePlaceholderView = Utils.findRequiredView(source, R.id.add_text_timeline_placeholder, "field 'timelinePlaceholderView'");
        target.editStyleLayout = Utils.findRequiredView(source, R.id.add_text_style_layout, "field 'editStyleLayout'");
        target.editDurationLayout = Utils.findRequiredView(source, R.id.add_text_duration_layout, "field 'editDurationLayout'");
        View view;
        // One lookup serves both the fragment field and the click listener, so the stored view and
        // the clickable view are the same object.
        view = Utils.findRequiredView(source, R.id.add_text_edit_style_button, "field 'editStyleButton' and method 'onClickEditStyleButton'");
        target.editStyleButton = view;
        editStyleButtonView = view;
        view.setOnClickListener(new EditStyleClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.add_text_edit_duration_button, "field 'editDurationButton' and method 'onClickEditDurationButton'");
        target.editDurationButton = view;
        editDurationButtonView = view;
        view.setOnClickListener(new EditDurationClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.add_text_outline_button, "field 'outlineButton' and method 'onClickStyleOutline'");
        target.outlineButton = view;
        outlineButtonView = view;
        view.setOnClickListener(new OutlineClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.add_text_fade_button, "field 'fadeButton' and method 'onClickStyleFade'");
        target.fadeButton = view;
        fadeButtonView = view;
        view.setOnClickListener(new FadeClickListener(this, target));
        // The typed lookup also fails if the view found is not of the class given.
        target.trimTimelineView = Utils.findRequiredViewAsType(source, R.id.add_text_trim_timeline_view, "field 'trimTimelineView'", TrimTimelineView.class);
        target.startTrimTimeTextView = Utils.findRequiredViewAsType(source, R.id.add_text_start_trim_text_view, "field 'startTrimTimeTextView'", TextView.class);
        target.endTrimTimeTextView = Utils.findRequiredViewAsType(source, R.id.add_text_end_trim_text_view, "field 'endTrimTimeTextView'", TextView.class);
        // Cancel and Done have no fragment field; they only forward clicks.
        view = Utils.findRequiredView(source, R.id.add_text_cancel_button, "method 'onClickCancel'");
        cancelButtonView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.add_text_done_button, "method 'onClickDone'");
        doneButtonView = view;
        view.setOnClickListener(new DoneClickListener(this, target));
    }
    
    @Override
    public void unbind() {
        AddTextFragment target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        
        target.timelinePlaceholderView = null;
        target.editStyleLayout = null;
        target.editDurationLayout = null;
        target.editStyleButton = null;
        target.editDurationButton = null;
        target.outlineButton = null;
        target.fadeButton = null;
        target.trimTimelineView = null;
        target.startTrimTimeTextView = null;
        target.endTrimTimeTextView = null;
        
        // Listeners are detached so the views no longer hold the fragment through them.
        editStyleButtonView.setOnClickListener(null);
        editStyleButtonView = null;
        editDurationButtonView.setOnClickListener(null);
        editDurationButtonView = null;
        outlineButtonView.setOnClickListener(null);
        outlineButtonView = null;
        fadeButtonView.setOnClickListener(null);
        fadeButtonView = null;
        cancelButtonView.setOnClickListener(null);
        cancelButtonView = null;
        doneButtonView.setOnClickListener(null);
        doneButtonView = null;
    }
}
