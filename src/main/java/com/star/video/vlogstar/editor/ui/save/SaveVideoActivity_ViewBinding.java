/*
 * Binds SaveVideoActivity's views. The constructor looks up each required view by id, assigns it
 * to the activity's package-private fields and attaches debounced listeners to the back, close and
 * gallery save views. Butter Knife's lookup fails, naming the quoted field, when a view is missing
 * or has the wrong type. The three clickable views are kept so unbind can detach their listeners.
 * unbind nulls the activity's fields and works only once.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;

import butterknife.internal.Utils;

public class SaveVideoActivity_ViewBinding implements Unbinder {

	private SaveVideoActivity activity;

	public SaveVideoActivity_ViewBinding(SaveVideoActivity target, View view) {
		activity = target;
		target.resolutionOptions
			= Utils.findRequiredViewAsType(view, R.id.savevideo_resolution, "field 'resolutionOptions'", CollapsableListView.class);
		target.frameRateOptions
			= Utils.findRequiredViewAsType(view, R.id.savevideo_framerate, "field 'frameRateOptions'", CollapsableListView.class);
		target.storyCutOptions
			= Utils.findRequiredViewAsType(view, R.id.savevideo_storycut, "field 'storyCutOptions'", CollapsableListView.class);
		target.removeWatermarkList
			= Utils.findRequiredViewAsType(view, R.id.savevideo_watermark, "field 'removeWatermarkList'", CollapsableListView.class);
		target.appsGrid
			= Utils.findRequiredViewAsType(view, R.id.savevideo_grid, "field 'appsGrid'", ExpandableHeightGridView.class);
		target.mainContainer
			= Utils.findRequiredViewAsType(view, R.id.savevideo_main_container, "field 'mainContainer'", ScrollView.class);
		target.settingsContainer
			= Utils.findRequiredViewAsType(view, R.id.savevideo_settings_container, "field 'settingsContainer'", ScrollView.class);
		target.settingsLinkList
			= Utils.findRequiredViewAsType(view, R.id.savevideo_export_settings, "field 'settingsLinkList'", CollapsableListView.class);
		target.pageTitle
			= Utils.findRequiredViewAsType(view, R.id.savevideo_page_title, "field 'pageTitle'", TextView.class);
		// The back view is both a field and a click target, so it is found once as a plain View,
		// cast for the field and kept for unbind.
		View view2 = Utils.findRequiredView(view, R.id.savevideo_back, "field 'titleBackButton' and method 'onSettingsBackCLick'");
		target.titleBackButton
			= Utils.castView(view2, R.id.savevideo_back, "field 'titleBackButton'", ImageView.class);
		settingsBackView = view2;
		view2.setOnClickListener(new SettingsBackClickListener(this, target));
		View view3 = Utils.findRequiredView(view, R.id.savevideo_cancel, "field 'titleCloseButton' and method 'onClickCancel'");
		target.titleCloseButton
			= Utils.castView(view3, R.id.savevideo_cancel, "field 'titleCloseButton'", ImageView.class);
		cancelView = view3;
		view3.setOnClickListener(new CancelClickListener(this, target));
		View view4 = Utils.findRequiredView(view, R.id.savevideo_gallery_save, "field 'gallerySaveButton' and method 'onSaveGalleryCLick'");
		// gallerySaveButton is declared as a plain View, so no cast is needed.
		target.gallerySaveButton
			= view4;
		gallerySaveView = view4;
		view4.setOnClickListener(new GallerySaveClickListener(this, target));
	}

	/**
	 * Held only so unbind can clear these listeners.
	 */
	private View settingsBackView;
	private View cancelView;
	private View gallerySaveView;

	@Override
	public void unbind() {
		// A second call throws, because the first call clears activity.
		SaveVideoActivity target = activity;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		activity = null;

		target.resolutionOptions = null;
		target.frameRateOptions = null;
		target.storyCutOptions = null;
		target.removeWatermarkList = null;
		target.appsGrid = null;
		target.mainContainer = null;
		target.settingsContainer = null;
		target.settingsLinkList = null;
		target.pageTitle = null;
		target.titleBackButton = null;
		target.titleCloseButton = null;
		target.gallerySaveButton = null;

		settingsBackView.setOnClickListener(null);
		settingsBackView = null;
		cancelView.setOnClickListener(null);
		cancelView = null;
		gallerySaveView.setOnClickListener(null);
		gallerySaveView = null;
	}
}
