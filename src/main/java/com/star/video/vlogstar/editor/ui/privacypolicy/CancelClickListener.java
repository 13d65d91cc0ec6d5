/*
 * Debounced click handler for the privacy policy cancel button; DebouncingOnClickListener filters
 * rapid repeat clicks before doClick calls the activity's onClickCancel.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class CancelClickListener extends DebouncingOnClickListener {

 final PrivacyPolicyActivity_ViewBinding binding;
 final PrivacyPolicyActivity activity;

 CancelClickListener(PrivacyPolicyActivity_ViewBinding binding, PrivacyPolicyActivity activity) {
  this.binding = binding;
  this.activity = activity;
 }

 @Override
 public void doClick(View view) {
  activity.onClickCancel();
 }
}
