/*
 * Connects a PrivacyPolicyActivity to its inflated layout: the constructor stores the web view and
 * page counter in the activity's fields and attaches debounced click listeners to the cancel, next
 * and previous buttons, keeping the buttons so unbind can clear them. Utils.findRequiredView and
 * findRequiredViewAsType raise an error when an id is missing from source.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class PrivacyPolicyActivity_ViewBinding implements Unbinder {
  private PrivacyPolicyActivity target;

  private View cancelButton;

  private View nextButton;

  private View prevButton;

  public PrivacyPolicyActivity_ViewBinding(PrivacyPolicyActivity activity, View source) {
    target = activity;
    activity.webView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_web_view, "field 'webView'", WebView.class);
    activity.pageNumberTextView = Utils.findRequiredViewAsType(source, R.id.privacy_policy_page_number_text_view, "field 'pageNumberTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.privacy_policy_cancel_button, "method 'onClickCancel'");
    cancelButton = view;
    view.setOnClickListener(new CancelClickListener(this, activity));
    view = Utils.findRequiredView(source, R.id.privacy_policy_next_button, "method 'onNextClicked'");
    nextButton = view;
    view.setOnClickListener(new NextClickListener(this, activity));
    view = Utils.findRequiredView(source, R.id.privacy_policy_prev_button, "method 'onPrevClicked'");
    prevButton = view;
    view.setOnClickListener(new PrevClickListener(this, activity));
  }

  @Override
  public void unbind() {
    PrivacyPolicyActivity activity = target;
    // A second unbind throws, because target is cleared on the first call.
    if(activity == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
    // Nulling the activity's view fields and each button's listener drops the references between
    // activity and views once unbound.
    activity.webView = null;
    activity.pageNumberTextView = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
    nextButton.setOnClickListener(null);
    nextButton = null;
    prevButton.setOnClickListener(null);
    prevButton = null;
  }
}
