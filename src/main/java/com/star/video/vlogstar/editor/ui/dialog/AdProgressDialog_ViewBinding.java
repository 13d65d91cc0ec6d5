package com.star.video.vlogstar.editor.ui.dialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

/**
 * Fills AdProgressDialog's view fields from source and wires the cancel view to onClickCancel.
 */
public class AdProgressDialog_ViewBinding implements Unbinder {
    private AdProgressDialog target;

    private View cancelView;

    public AdProgressDialog_ViewBinding(AdProgressDialog target, View source) {
        this.target = target;

        View view;
        target.messageTextView = Utils.findRequiredViewAsType(source, R.id.ad_progress_text_view_message, "field 'messageTextView'", TextView.class);
        target.percentageTextView = Utils.findRequiredViewAsType(source, R.id.ad_progress_text_view_percentage, "field 'percentageTextView'", TextView.class);
        target.valueTextView = Utils.findRequiredViewAsType(source, R.id.ad_progress_text_view_progress_value, "field 'valueTextView'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.ad_progress_bar, "field 'progressBar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.ad_progress_button_cancel, "method 'onClickCancel'");
        // Kept so unbind can detach the click listener.
        cancelView = view;
        view.setOnClickListener(new CancelClickListener(this, target));
    }

    @Override
    public void unbind() {
        AdProgressDialog target = this.target;
        // unbind may run only once, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a repeated call fails at the check above. The fields are
        // nulled to drop the dialog's references to views.
        this.target = null;

        target.messageTextView = null;
        target.percentageTextView = null;
        target.valueTextView = null;
        target.progressBar = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
