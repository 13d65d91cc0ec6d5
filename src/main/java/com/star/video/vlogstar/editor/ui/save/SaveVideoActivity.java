/*
 * Screen for exporting and sharing a video project. onCreate reads the project id, theme, filter
 * and filter strength from the intent under the keys that createIntent writes. It then wires the
 * share grid, the resolution, frame-rate and story-cut pickers and two link rows, attaches itself
 * to a ShareManager and loads the project. As the ShareView, the activity returns the chosen
 * settings as list indices and carries out the presenter's dialogs, progress updates and app
 * launches. Main and advanced-settings pages share the screen, and back leaves the settings page
 * before it closes the activity.
 */
package com.star.video.vlogstar.editor.ui.save;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.edit.screen.ActionMain;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.activity.BaseActivity;
import com.star.video.vlogstar.editor.ui.activity.GifExportSettingsActivity;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.dialog.AdProgressDialog;
import com.star.video.vlogstar.editor.ui.dialog.ShareDialog;
import com.star.video.vlogstar.editor.ui.dialog.SnapchatShareDialog;
import com.star.video.vlogstar.editor.ui.social.vimeo.VimeoDialogFragment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.Logger;
import unnamed.ShareHelper;
import unnamed.FilterType;
import unnamed.ThemeType;

public class SaveVideoActivity extends BaseActivity implements ShareManager.ShareView {

	CollapsableListView resolutionOptions;
	CollapsableListView frameRateOptions;
	CollapsableListView storyCutOptions;
	CollapsableListView removeWatermarkList;
	ExpandableHeightGridView appsGrid;
	ScrollView mainContainer;
	ScrollView settingsContainer;
	CollapsableListView settingsLinkList;
	TextView pageTitle;
	ImageView titleBackButton;
	ImageView titleCloseButton;
	View gallerySaveButton;
	private ShareAppAdapter appAdapter;
	/**
	 * The share-grid entry preselected in the adapter. In onCreate's click switch, position 8
	 * starts a GIF share.
	 */
	private final int defaultOption = 8;
	private float filterStrength;

	/**
	 * Passed to the adapter as pro items whenever a story cut other than full length is chosen. A
	 * tap on a pro item shows a notice instead of sharing.
	 */
	private final List<Integer> disabledIndices
		= Arrays.asList(0, 4, 5, 6, 7, 8);

	ShareManager presenter = new ShareManager();
	/**
	 * Replaced on each showProgress call; hideProgress and updateProgress act only on the latest
	 * dialog.
	 */
	private AdProgressDialog adProgressDialog;
	private ThemeType videoTheme;
	private FilterType videoFilter;

	public SaveVideoActivity() {
		new ActivityRef(this);
	}

	private boolean isMainVisible() {
		return (mainContainer.getVisibility() == View.VISIBLE);
	}

	/**
	 * The main page shows the close button and hides back. showSettingsPage is the mirror image,
	 * and both hand the two containers to beginDelayedTransition before their visibility changes.
	 */
	private void showMainPage() {
		beginDelayedTransition(settingsContainer);
		beginDelayedTransition(mainContainer);
		pageTitle.setText(R.string.share_title);
		titleBackButton.setVisibility(View.INVISIBLE);
		titleCloseButton.setVisibility(View.VISIBLE);
		settingsContainer.setVisibility(View.GONE);
		mainContainer.setVisibility(View.VISIBLE);
	}

	private void showSettingsPage() {
		beginDelayedTransition(mainContainer);
		beginDelayedTransition(settingsContainer);
		pageTitle.setText(R.string.share_advanced_settings);
		titleBackButton.setVisibility(View.VISIBLE);
		titleCloseButton.setVisibility(View.INVISIBLE);
		settingsContainer.setVisibility(View.VISIBLE);
		mainContainer.setVisibility(View.GONE);
	}

	@Override
	public void shareToSnapchat(VideoProject videoProject, String path) {
		videoProject.setFile(path);
		SnapchatShareDialog.newInstance(videoProject).show(getSupportFragmentManager(), "dlg");
	}

	@Override
	public void shareToVimeo(VideoProject videoProject, String path) {
		videoProject.setFile(path);
		VimeoDialogFragment.newInstance(path).show(getSupportFragmentManager(),"dlg");
	}

	@Override
	public void shareToMessenger(VideoProject videoProject, String path) {
		ShareHelper.shareToMessenger(this, path, "");
	}

	@Override
	public void showProgress() {
		showProgress(R.string.share_save_video);
	}

	/**
	 * Confirms before leaving for another app; the dialog's action calls performShare with the
	 * same app index.
	 */
	@Override
	public void showOpenAppDialog(int app) {
		String appName = ShareHelper.getAppLabel(this, app);
		String title = getString(R.string.share_app_launch_title, appName);
		String body = getString(R.string.share_app_launch_body, appName);
		DialogHelper.createDialogWithoutCancel(this, title, body,
			(dialog, which) -> presenter.performShare(app));
	}

	@Override
	public void setResolution(int resolution) {
		resolutionOptions.setSelectedItemPosition(resolution);
	}

	@Override
	public void setFps(int fps) {
		frameRateOptions.setSelectedItemPosition(fps);
	}

	/**
	 * Makes the first resolution row, 1080p in onCreate's list, unselectable.
	 */
	@Override
	public void showUpgradeDialog() {
		resolutionOptions.disableItem(0);
	}

	@Override
	public void showGifProgress() {
		showProgress(R.string.share_convert_video);
	}

	@Override
	public void showAppNotInstalled(int app) {
		String appName = ShareHelper.getAppLabel(this, app);
		String packageName = ShareHelper.getFirstPackage(app);
		ShareHelper.showNoAppDialog(this, appName, packageName);
	}

	/**
	 * Replaces the row's items with a single entry, which setItems selects at position 0.
	 */
	@Override
	public void setWatermarkLabel(int resId) {
		removeWatermarkList.setItems(
			Collections.singletonList(getString(resId)));
	}

	@Override
	public void showSavedToGallery() {
		DialogHelper.createDialogFromStringResIds(this,
			R.string.share_upload_complete,
			R.string.share_save_video_completed_to_gallery,
			(dialog, which) -> DialogHelper.showAfterSaveDialog(SaveVideoActivity.this));
	}

	@Override
	public void showPermissionDialog() {
		// refreshWatermarkOption is passed as the share dialog's callback.
		ShareDialog.showShareDialog(this, presenter::refreshWatermarkOption);
	}

	@Override
	public int getResolution() {
		return resolutionOptions.getSelectedItemPosition();
	}

	/**
	 * Request code 1 belongs to the GIF export settings screen that showGifResult starts. Only a
	 * RESULT_OK result starts the export, using the settings stored under key_gifsettings; any
	 * other result is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode) {
			if (Activity.RESULT_OK == resultCode) {
				GifExportSettingsActivity.ExportSettings settings =
					(GifExportSettingsActivity.ExportSettings)
						data.getSerializableExtra("key_gifsettings");
				presenter.startGifExport(settings);
				return;
			}
		}
	}

	@Override
	public void onBackPressed() {
		// From the settings page, back returns to the main page; only from the main page does it
		// close the activity.
		if (isMainVisible()) {
			super.onBackPressed();
		} else {
			showMainPage();
		}
	}

	void onClickCancel() {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionMain.runFullAdsSave(this);
		setContentView(R.layout.activity_save_video);
		// Fills the view fields through SaveVideoActivity_ViewBinding; they are null until this
		// call, so all view setup must come after it.
		ButterKnife.bind(this);
		setupSlideTransition();

		// When the extras are absent, the project id defaults to 0 and the filter strength to 1,
		// while theme and filter come back null.
		int projId = getIntent().getIntExtra("video_id", 0);

		videoTheme = (ThemeType) getIntent().getSerializableExtra("video_theme_key");
		videoFilter = (FilterType) getIntent().getSerializableExtra("video_filter_key");
		filterStrength = getIntent().getFloatExtra("video_filter_strength_key", 1);

		appAdapter = new ShareAppAdapter(this);
		appAdapter.setSelectedPosition(defaultOption);
		appsGrid.setAdapter(appAdapter);
		appsGrid.setExpanded(true);
		// A pro position shows a notice and returns. Otherwise the switch maps positions 0 to 8 to
		// share targets, and any other position does nothing.
		appsGrid.setOnItemClickListener((parent, view, position, id) -> {
			if (appAdapter.isProItem(position)) {
				String title = getString(R.string.share_storycut_disable_title);
				String body = getString(R.string.share_storycut_disable_message);
				DialogHelper.createDialogWithoutCancel(this, title, body, null);
				return;
			}
			switch (position) {
				case 0:
					presenter.shareToVimeo();
					break;
				case 1:
					presenter.shareToInstagram();
					break;
				case 2:
					presenter.shareToSnapchat();
					break;
				case 3:
					presenter.shareToNetwork();
					break;
				case 4:
					presenter.shareByMessenger();
					break;
				case 5:
					presenter.shareToYouTube();
					break;
				case 6:
					presenter.shareToMusically();
					break;
				case 7:
					presenter.shareByEmail();
					break;
				case 8:
					presenter.prepareGifShare(false);
					break;
				default:
			}
		});

		// List order defines the indices returned by getResolution and getFps. setItems preselects
		// the first entry of each list.
		List<String> resOptions = Arrays.asList
			("1080p", String.format("720p (%s)", getString(R.string.share_recommended)), "360p");
		resolutionOptions.setItems(resOptions);
		List<String> rateOptions = Arrays.asList
			(String.format("30 fps (%s)", getString(R.string.share_recommended)), "60 fps");
		frameRateOptions.setItems(rateOptions);
		List<String> cutOptions = Arrays.asList
			(getString(R.string.share_storycut_full_length),
				getString(R.string.share_storycut_option, 10),
				getString(R.string.share_storycut_option, 15),
				getString(R.string.share_storycut_option, 20),
				getString(R.string.share_storycut_option, 30),
				getString(R.string.share_storycut_option, 45),
				getString(R.string.share_storycut_option, 60));
		storyCutOptions.setItems(cutOptions);

		// The watermark row is not a picker. Its mark is hidden, and replacing the view's click
		// listener swaps out the expand toggle, so a tap requests permissions instead.
		removeWatermarkList.hideSelectionMark();
		removeWatermarkList.setOnClickListener((v)-> presenter.requestPermissions(this));

		// Same pattern for the advanced-settings link: one item, no chevron, and showUnselected
		// hides the option text, so a tap only switches the page.
		settingsLinkList.setItems(Arrays.asList(getString(R.string.share_advanced_settings)));
		settingsLinkList.hideSelectionMark();
		settingsLinkList.setOnClickListener((v) -> showSettingsPage());
		settingsLinkList.showUnselected();

		// A cut shorter than full length (position > 0) marks disabledIndices as pro, and full
		// length clears them; the grid then redraws. This listener is registered after setItems,
		// so the initial preselection of row 0 never reaches it.
		storyCutOptions.setOnItemSelectedListener((pos, option) -> {
			if (pos > 0) {
				appAdapter.setProItems(disabledIndices);
			} else {
				appAdapter.setProItems(null);
			}
			appAdapter.notifyDataSetChanged();
		});

		// The pickers are filled by this point, so setResolution, setFps and setStoryCut have rows
		// to select.
		presenter.attachView(this);
		presenter.loadProject(projId, videoTheme, videoFilter, filterStrength);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (null != presenter) {
			presenter.releaseDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each resume refreshes the watermark option. If a confirmed share is pending while the
		// presenter is busy, the confirmation is cleared before shareAsGif runs.
		super.onResume();
		if (null != presenter) {
			presenter.refreshWatermarkOption();
			if (presenter.isConfirmed() && presenter.isBusy()) {
				presenter.clearConfirmation();
				presenter.shareAsGif();
			}
		}
		Logger.log("resume");
	}

	void onSaveGalleryCLick() {
		if (null != presenter) {
			presenter.saveToCameraRoll();
		}
	}

	void onSettingsBackCLick() {
		showMainPage();
	}

	@Override
	protected void onStop() {
		// Each time the screen stops, the presenter applies its settings from the view.
		super.onStop();
		if (null != presenter) {
			presenter.applySettingsFromView();
		}
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onConfirmSave() {

	}

	@Override
	public void onProjectMissing() {
		finish();
	}

	@Override
	public void showGifNotice() {
		DialogHelper.createDialogFromStringResIds(this,
			R.string.share_gif_compression_dialog_title,
			R.string.share_gif_compression_dialog_body,
			(dialog, which) -> presenter.prepareGifShare(false));
	}

	/**
	 * Paired with onExportStopped, which re-enables the grid and the gallery button that this
	 * disables.
	 */
	@Override
	public void showBusy() {
		appsGrid.setEnabled(false);
		gallerySaveButton.setEnabled(false);
	}

	@Override
	public void hideProgress() {
		if (adProgressDialog != null && adProgressDialog.isShowing()) {
			adProgressDialog.dismiss();
		}
	}

	@Override
	public void onExportStopped() {
		appsGrid.setEnabled(true);
		gallerySaveButton.setEnabled(true);
	}

	@Override
	public int getFps() {
		return frameRateOptions.getSelectedItemPosition();
	}

	@Override
	public int getStoryCut() {
		return storyCutOptions.getSelectedItemPosition();
	}

	/**
	 * Writes the same keys that onCreate reads; theme and filter go in as Serializable extras.
	 */
	public static Intent createIntent(Context context,
																		int projectId,
																		ThemeType videoTheme,
																		FilterType videoFilter,
																		float filterStrength) {
		Intent intent = new Intent(context, SaveVideoActivity.class);
		intent.putExtra("video_id", projectId);
		intent.putExtra("video_theme_key", videoTheme);
		intent.putExtra("video_filter_key", videoFilter);
		intent.putExtra("video_filter_strength_key", filterStrength);
		return intent;
	}

	@Override
	public void showGifSaved() {
		DialogHelper.createDialogFromStringResIds(this,
			R.string.share_gif_result_title,
			R.string.share_gif_result_body, null);
	}

	@Override
	public void updateProgress(int progress) {
		if (null != adProgressDialog) {
			adProgressDialog.setProgress(progress);
		}
	}

	@Override
	public void openEmailChooser() {
		// Opens a chooser for an email with empty recipients, subject and body.
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.setType("plain/text");
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{});
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(emailIntent, "Send"));
	}

	@Override
	public void setStoryCut(int storyCut) {
		storyCutOptions.setSelectedItemPosition(storyCut);
	}

	/**
	 * Each call builds a new dialog that neither the back key nor an outside tap can cancel.
	 * Dismissing it by any route calls AdDismissListener, which releases the presenter.
	 */
	@Override
	public void showProgress(int resId) {
		adProgressDialog = new AdProgressDialog(getContext());
		adProgressDialog.setCancelable(false);
		adProgressDialog.setCanceledOnTouchOutside(false);
		adProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		String cancel = getContext().getString(R.string.cancel);
		adProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
			cancel, new NoOpClickListener(this));
		adProgressDialog.setOnDismissListener(
			new AdDismissListener(this));

		String msg = getContext().getString(resId);
		adProgressDialog.setMessage(msg);
		adProgressDialog.show();
	}

	@Override
	public void setWatermarkEnabled(boolean enable) {
		removeWatermarkList.setVisibility(enable?View.VISIBLE:View.GONE);
	}

	@Override
	public void shareToMusically(VideoProject videoProject, String path) {
		ShareHelper.launchMusically(this, ShareHelper.getFirstPackage(7), path);
	}

	@Override
	public void shareToInstagram(VideoProject videoProject, String path) {
		// The hashtag caption is added only when the project has auto-hashtag on; otherwise the
		// caption is null.
		ShareHelper.shareToInstagram(this, path,
			videoProject.isAutoAddHashtag()?getString(R.string.videoshop_hashtag):null);
	}

	@Override
	public void setTrialMode(boolean success) {
		// Skipped while the activity is finishing, so no dialog opens on a closing screen.
		if (! isFinishing()) {
			int msgId = success?R.string.billing_msg_success:R.string.billing_msg_failed;
			DialogHelper.createDialogFromMessageRes(this, msgId, null);
		}
	}

	@Override
	public void onShareResult(int appIndex, String message, String fileName) {
		ShareHelper.shareWith(this, appIndex, message, fileName);
	}

	@Override
	public void showGifResult(String gifFile, Point size) {
		Intent i = GifExportSettingsActivity.createIntent(this, size.x, size.y, gifFile, videoTheme, videoFilter, filterStrength);
		startActivityForResult(i, 1);
	}

}
