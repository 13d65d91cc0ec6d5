/*
 * Crop screen for one clip: it shows the clip's thumbnail in a zoomable TouchImageView sized to
 * the project frame, turns each pan into clip offsets, and offers letterbox background colors.
 * Once the player is ready, the active project and edited clip go to ResizeVideoPresenter, which
 * calls back showCropImage, setColorAdapter and selectColor. Tapping done sends the current zoom
 * and offsets to applyCropToClip, and the presenter then closes the screen.
 */
package com.star.video.vlogstar.editor.ui.resize;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VideoProjectScope;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;
import com.star.video.vlogstar.editor.ui.adapter.ClipColorsAdapter;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.player.VideoPlayerView;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;

import unnamed.BaseVideoEditFragment;
import unnamed.ColorPalette;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.ProjectSettings;

public class ResizeVideoFragment extends BaseVideoEditFragment implements ResizeView {

    ResizePresenter presenter;

    /**
     * These views are set by ResizeVideoFragment_ViewBinding on bind and nulled on unbind, so they
     * are usable only between onCreateView and onDestroyView.
     */
    ViewGroup mRootView;
    TouchImageView mCropView;
    View placeholderTouchView;
    View borderView;
    RecyclerView mLetterboxRecyclerView;
    View doneButton;

    private Unbinder unbinder;
    private ProgressDialog progressDialog;
    private float zoom;
    // last scroll position reported by the crop view
    private float scrollX;
    private float scrollY;
    private float offsetX;
    private float offsetY;

    public static ResizeVideoFragment newInstance(int position) {
        ResizeVideoFragment fragment = new ResizeVideoFragment();
        setClipPosition(fragment, position);
        return fragment;
    }

    public void finishEditing() {
        closeScreenWithChanges();
    }

    /**
     * Reached after the background photo export; a failing reload is printed and swallowed so the
     * screen still closes.
     */
    public void onCropCompleted() {
        if (getEditorActivity() != null) {
            try {
                getEditorActivity().reloadProject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finishEditing();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This must run before unbind, which sets mCropView to null.
        mCropView.setOnTouchImageViewListener(null);
        unbinder.unbind();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    public void selectColor(int index) {
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.scrollToPosition(index);
            ((ClipColorsAdapter)mLetterboxRecyclerView.getAdapter()).setSelectedPosition(index);
        }
    }

    public void setCropBackground(int color) {
        mCropView.setBackgroundColor(color);
    }

    public void showProgress(boolean show) {
        if (show) {
            progressDialog = DialogHelper.showProgressDialog(getActivity(), R.string.settings_processing_photos_message);
        } else {
            // Hiding does nothing if no dialog was shown or the activity is gone, since dismissing
            // a destroyed activity's dialog can fail.
            if (progressDialog != null) {
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Logger.logPage("Resize video page");

        // Done stays disabled until the image is moved or a letterbox color is tapped.
        doneButton.setEnabled(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_resize_video, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        presenter = new ResizeVideoPresenter(this);
        presenter.attachView(this);
        return rootView;
    }

    @Override
    protected void onPlayerReady(VideoPlayerView videoView) {
        loadActiveProject();
    }

    public void onClickCancel() {
        closeScreen();
    }

    public void onClickDone() {
        applyCrop();
    }

    /**
     * Without an active project the screen closes; otherwise setProjectAndClip loads the thumbnail
     * without a zoom reset, restoring the clip's stored zoom and offset.
     */
    private void loadActiveProject() {
        VideoProject project = VideoProjectScope.getInstance().getActiveProject(getActivity());
        if (project == null) {
            Logger.logException(new RuntimeException("VideoProjectScope.getActiveProject() is empty!"));
            closeScreen();
            return;
        }
        VideoClip clip = getEditedClip();
        presenter.setProjectAndClip(project, clip);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.crop_video);
    }

    public void showHint(String hint) {
        // The presenter calls updateHint before setColorAdapter, so this gives the list its layout
        // manager before an adapter arrives.
        setupLetterboxList();
    }

    public void setColorAdapter(ColorPalette colors) {
        ClipColorsAdapter adapter = new ClipColorsAdapter(colors, new ClipColorClickListener(this));
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void showCropImage(String path, ProjectSettings.Orientation orientation, boolean resetZoom, float minZoom,
                              float maxZoom, int rotateAngle, boolean flipped, float zoom, float offsetX, float offsetY) {
        mCropView.setVisibility(View.INVISIBLE);
        setCropBackground(Color.BLACK);
        // A failed load only shows a toast; the limits, the listener and the layout are still
        // applied.
        if (!ImageLoader.loadImage(path, mCropView, rotateAngle, flipped)) {
            DialogHelper.showLongToastRes(getActivity(), R.string.crop_error_image_creation);
        }
        // The presenter sets the limits: minimum 0.7; maximum 2 when zoom is kept and the clip
        // matches the project's non-square orientation, otherwise 4.
        mCropView.setMinZoom(minZoom);
        mCropView.setMaxZoom(maxZoom);
        mCropView.setOnTouchImageViewListener(new ImageTouchListener());

        // Posted so that sizing runs in a later main-thread message and reads the placeholder's
        // measured size; CropLoadRunnable then posts the zoom step.
        mRootView.post(new CropLoadRunnable(this, resetZoom, orientation, zoom, offsetX, offsetY));
    }

    /**
     * Layout image crop view
     * @param resetZoom the flag is allowed to reset zoom before layouting of the image view
     * @param orientation the orientation of the project which must be visible on image
     */
    void layoutCropView(boolean resetZoom, ProjectSettings.Orientation orientation) {
        int padding = 0;
        int width = placeholderTouchView.getWidth() - padding*2;
        int height = placeholderTouchView.getHeight() - padding*2;
        // maximum is the placeholder's longer side, and 1.7777778 is 16:9, used to derive the
        // short side of the box; a 1080x1200 placeholder gives 1200 and 675.
        int maximum = width >= height ? width : height;
        float aspectRatio = 1.7777778F;
        int imageHeight = (int)(maximum/aspectRatio);
        int imageWidth;
        if (!resetZoom && orientation != ProjectSettings.Orientation.SQUARE) {
            // Landscape gives a 16:9 box no wider than the placeholder; 1080x1200 gives width 1080
            // and height 1080/1.7777778, which is 607.
            if (orientation == ProjectSettings.Orientation.LANDSCAPE) {
                imageWidth = maximum > width ? width : maximum;
                if (maximum > width) {
                    imageHeight = (int)(width/aspectRatio);
                }
            } else {
                // Portrait gives a 9:16 box as tall as the placeholder's height allows, its width
                // being the short side computed above; 1080x1200 gives 675x1200.
                if (maximum > height) {
                    imageHeight = (int)(height/aspectRatio);
                }
                imageWidth = imageHeight;
                imageHeight = maximum > height ? height : maximum;
            }
        } else {
            // Square projects and any load that resets zoom get a square of the shorter side;
            // 1080x1200 gives 1080x1080.
            imageWidth = width >= height ? height : width;
            imageHeight = imageWidth;
        }
        mCropView.getLayoutParams().width = imageWidth - padding;
        mCropView.getLayoutParams().height = imageHeight - padding;
        mCropView.requestLayout();
        mCropView.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.VISIBLE);
     }

    /**
     * Inverse of onMove's offsetX = (0.5 - scrollX) * 2: offset 0.4 gives scroll 0.3, and 0 gives
     * the center 0.5.
     */
    float toScrollX(float offset) {
        return 0.5F - offset/2F;
    }

    /**
     * Inverse of offsetY = (scrollY - 0.5) * 2: offset 0.4 gives scroll 0.7; unlike X, the sign is
     * not flipped.
     */
    float toScrollY(float offset) {
        return 0.5F + offset/2F;
    }

    private void applyCrop() {
        // Zoom is read here rather than taken from onMove, which only refreshes it when the scroll
        // position changes.
        zoom = mCropView.getCurrentZoom();
        presenter.applyCropToClip(zoom, offsetX, offsetY, getActivity(), ProjectSettings.getInstance());
    }

    private void setupLetterboxList() {
        if (mLetterboxRecyclerView != null) {
            mLetterboxRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            mLetterboxRecyclerView.setLayoutManager(layoutManager);
        }
    }

    private class ImageTouchListener implements TouchImageView.OnTouchImageViewListener {

        @Override
        public void onMove() {
            // Any reported move enables done, even one that leaves the scroll position unchanged.
            if (!doneButton.isEnabled()) {
                doneButton.setEnabled(true);
            }
            PointF scrollPosition = mCropView.getScrollPosition();
            if (scrollX != scrollPosition.x || scrollY != scrollPosition.y) {
                scrollX = scrollPosition.x;
                scrollY = scrollPosition.y;
                zoom = mCropView.getCurrentZoom();
                presenter.onZoomChanged(mCropView.getCurrentZoom());
                float x = scrollPosition.x - 0.5F;
                float y = scrollPosition.y - 0.5F;
                // Example: scroll (0.3, 0.7) gives x -0.2 and y 0.2, so offsetX 0.4 and offsetY
                // 0.4, which toScrollX and toScrollY map back to the same scroll.
                offsetY = y*2;
                offsetX = x*-1*2;
                // Offsets under 0.01 in size snap to 0; scroll x 0.504 gives -0.008, which is
                // stored as centered.
                offsetY = Math.abs(offsetY) < 0.01 ? 0 : offsetY;
                offsetX = Math.abs(offsetX) < 0.01 ? 0 : offsetX;
                Logger.debug("x: " + scrollPosition.x + " y: " + scrollPosition.y);
                Logger.debug("Crop Scale: " + zoom);
                Logger.debug("Crop Offset: " + offsetX + " " + offsetY);
            }
        }
    }
}
