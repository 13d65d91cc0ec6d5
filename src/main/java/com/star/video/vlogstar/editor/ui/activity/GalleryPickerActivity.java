/*
 * Multi-select media gallery screen whose logic lives in a presenter. onCreate attaches the
 * activity as the presenter's view and passes on the clip position from the launching intent, and
 * each resume reloads the items once storage permission holds. The presenter calls back into
 * setItems, refreshItems, showFilter, the dialog methods and returnResult. Grid item clicks and
 * the filter, done and cancel buttons call into the presenter. Selection state is kept on each
 * GalleryItem and mirrored by an overlay in its grid cell. The presenter is detached in onDestroy.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.edit.screen.ActionMain;
import com.star.video.vlogstar.editor.ui.adapter.GalleryAdapter;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.DeviceUtils;
import unnamed.GalleryItem;
import unnamed.GalleryPickerPresenter;
import unnamed.Logger;

public class GalleryPickerActivity extends BaseActivity {

    ViewGroup adLayout;
    View mButtonAll;
    View mButtonPhotos;
    View mButtonVideos;
    GridView mGalleryGridView;

    private GalleryPickerPresenter presenter;

    private GalleryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionMain.runFullAdsAlbum(this);
        setContentView(R.layout.activity_gallery_picker);
        ButterKnife.bind(this);

        Logger.info("Open Gallery Picker page");

        presenter = new GalleryPickerPresenter();
        presenter.attachView(this);

        Intent intent = getIntent();
        // A missing clip_pos extra gives -1, which the presenter receives unchanged.
        int clipPosition = intent.getIntExtra("clip_pos", -1);
        presenter.setClipPosition(clipPosition);

        // A click toggles the item in the presenter and then redraws only that cell's overlay, not
        // the whole grid; clicks are ignored until setItems has created the adapter.
        mGalleryGridView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter != null) {
                GalleryItem mediaItem = (GalleryItem) adapter.getItem(position);
                presenter.toggleSelection(mediaItem);
                updateSelection(mediaItem, view);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.presenter.detachView();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The check runs on every resume, because permission can be revoked while the screen is in
        // the background; without it the screen finishes and loads nothing.
        if (!DeviceUtils.hasStoragePermission(this)) {
            finish();
        } else {
            presenter.loadItems();
        }
    }

    /**
     * Each call replaces the adapter with a new one over the given list, so grid state from an
     * earlier list is dropped.
     */
    public void setItems(List<GalleryItem> mediaItems) {
        this.adapter = new GalleryAdapter(this, mediaItems);
        this.mGalleryGridView.setAdapter(this.adapter);
    }

    public void refreshItems() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    public void showVideoNotFoundDialog() {
        DialogHelper.createDialogFromMessageRes(this, R.string.msg_video_file_not_found, null);
    }

    public void showDurationTooLongDialog() {
        DialogHelper.showDialogWithMessage(this, getString(R.string.msg_project_duration_too_long), true, null);
    }

    public void showProjectLostDialog() {
        DialogHelper.createDialogFromStringResIds(this, R.string.technical_error, R.string.project_is_lost, new GalleryPickerDismissListener(this));
    }

    /**
     * Returns before any change if setItems has not run yet. Otherwise it swaps the adapter's
     * items, clears all three filter buttons and then activates the one that matches, so exactly
     * one button shows as active for ALL, PHOTOS or VIDEOS.
     */
    public void showFilter(GalleryItem.Filter filter, List<GalleryItem> mediaItems) {
        if (adapter == null) {
            return;
        }

        adapter.updateItems(mediaItems);
        mButtonVideos.setActivated(false);
        mButtonPhotos.setActivated(false);
        mButtonAll.setActivated(false);

        switch (filter) {
            case ALL:
                mButtonAll.setActivated(true);
                break;
            case PHOTOS:
                mButtonPhotos.setActivated(true);
                break;
            case VIDEOS:
                mButtonVideos.setActivated(true);
                break;
        }

        adapter.notifyDataSetChanged();
    }

    private void updateSelection(GalleryItem item, View view) {
        View img = view.findViewById(R.id.flGalleryItemSelected);
        img.setVisibility(item.isSelected() ? View.VISIBLE : View.GONE);
    }

    /**
     * Hands back the chosen ids and the mixed-media flag in one bundle under
     * videoshop_gallery_bundle, then ends the screen with RESULT_OK.
     */
    public void returnResult(ArrayList<Integer> selectedVideoIds, boolean isMixedMedia) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putIntegerArrayList("videoshop_gallery_videos", selectedVideoIds);
        bundle.putBoolean("videoshop_gallery_photos", isMixedMedia);
        data.putExtra("videoshop_gallery_bundle", bundle);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 显示所有的video
     */
    void onClickAll() {
        presenter.setFilter(GalleryItem.Filter.ALL);
    }

    /**
     * cancel
     */
    void onClickCancel() {
        handleBackPressed();
    }

    /**
     * 完成
     */
    void onClickDone() {
        // Confirmation is ignored until the adapter exists, so a done click before loading reaches
        // nothing in the presenter.
        if (adapter != null) {
            presenter.confirmSelection();
        }
    }

    /**
     * show images
     */
    void onClickPhotos() {
        presenter.setFilter(GalleryItem.Filter.PHOTOS);
    }

    /**
     * 显示视频
     */
    void onClickVideos() {
        presenter.setFilter(GalleryItem.Filter.VIDEOS);
    }

}
