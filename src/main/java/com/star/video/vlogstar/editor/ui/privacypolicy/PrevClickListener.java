/*
 * Debounced click handler for the privacy policy previous button; DebouncingOnClickListener
 * filters rapid repeat clicks before doClick calls the activity's onPrevClicked.
 */
package com.star.video.vlogstar.editor.ui.privacypolicy;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class PrevClickListener extends DebouncingOnClickListener {

 final PrivacyPolicyActivity_ViewBinding binding;
 final PrivacyPolicyActivity activity;

 PrevClickListener(PrivacyPolicyActivity_ViewBinding binding, PrivacyPolicyActivity activity) {
  this.binding = binding;
  this.activity = activity;
 }

 @Override
 public void doClick(View view) {
 activity.onPrevClicked();
 }
}
