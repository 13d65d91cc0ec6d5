/*
 * Finds a toolbar row's title, switch and drag handle by id and stores them in the row's view
 * holder; unbind clears those fields once. Each lookup throws if its id is missing from the row
 * layout, and a second unbind throws IllegalStateException.
 */
package com.star.video.vlogstar.editor.ui.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SettingsToolbarAdapter$SettingsToolbarViewHolder_ViewBinding implements Unbinder {
  private SettingsToolbarAdapter.SettingsToolbarViewHolder target;

  public SettingsToolbarAdapter$SettingsToolbarViewHolder_ViewBinding(
      SettingsToolbarAdapter.SettingsToolbarViewHolder target, View source) {
    this.target = target;

    target.titleTextView = Utils.findRequiredViewAsType(source, R.id.settings_toolbar_item_title, "field 'titleTextView'", TextView.class);
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.settings_toolbar_item_switch, "field 'switchButton'", CompoundButton.class);
    target.dragHandleView = Utils.findRequiredView(source, R.id.settings_toolbar_item_drag_handle_view, "field 'dragHandleView'");
  }

  @Override
  public void unbind() {
    SettingsToolbarAdapter.SettingsToolbarViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail the null check above.
    this.target = null;

    target.titleTextView = null;
    target.switchButton = null;
    target.dragHandleView = null;
  }
}
