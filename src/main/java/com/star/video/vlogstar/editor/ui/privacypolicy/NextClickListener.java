/*
 * Debounced click handler for the privacy policy next button; DebouncingOnClickListener filters
 * rapid repeat clicks before doClick calls the activity's onNextClicked.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class NextClickListener extends DebouncingOnClickListener {

 final PrivacyPolicyActivity_ViewBinding binding;
 final PrivacyPolicyActivity activity;

 NextClickListener(PrivacyPolicyActivity_ViewBinding binding, PrivacyPolicyActivity activity) {
  this.binding = binding;
  this.activity = activity;
 }

 @Override
 public void doClick(View view) {
  activity.onNextClicked();
 }
}
