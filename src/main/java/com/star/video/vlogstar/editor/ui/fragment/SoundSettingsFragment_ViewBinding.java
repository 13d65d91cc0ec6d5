/*
 * Binds the sound settings fragment to its inflated layout. It finds the popup root and four
 * buttons by id, stores the root in the fragment, and gives each button a debouncing listener that
 * calls the matching fragment method. unbind undoes this exactly once: it clears the fragment
 * field, detaches each listener and drops the view references.
 */
package com.star.video.vlogstar.editor.ui.fragment;

import android.view.View;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SoundSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and used as the flag that binding is still active.
   */
  private SoundSettingsFragment target;

  private View cancelView;

  private View effectsView;

  private View tracksView;

  private View musicView;

  public SoundSettingsFragment_ViewBinding(final SoundSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout; the quoted text names the
    // field or method in that error.
    target.mPopupView = Utils.findRequiredView(source, R.id.rootSoundSettings, "field 'mPopupView'");
    view = Utils.findRequiredView(source, R.id.buttonSoundMusic, "method 'onClickMusic'");
    musicView = view;
    view.setOnClickListener(new SoundSettingsMusicClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buttonSoundTracks, "method 'onClickTracks'");
    tracksView = view;
    view.setOnClickListener(new SoundSettingsTracksClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buttonSoundEffects, "method 'onClickSounds'");
    effectsView = view;
    view.setOnClickListener(new SoundSettingsEffectsClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.buttonSoundCancel, "method 'onClickCancel'");
    cancelView = view;
    view.setOnClickListener(new SoundSettingsCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    SoundSettingsFragment target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPopupView = null;

    // Removing the listeners drops the buttons' references to this binding and the fragment, so a
    // detached view no longer reaches them.
    musicView.setOnClickListener(null);
    musicView = null;
    tracksView.setOnClickListener(null);
    tracksView = null;
    effectsView.setOnClickListener(null);
    effectsView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
