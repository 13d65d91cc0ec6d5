/*
 * Lets the user set a crop by zooming and panning a TouchImageView, with an optional video preview
 * in a TextureView beneath it. onCreate reads the intent extras and hands them to a
 * CropVideoPresenter. showCropImage, the ResizeView callback, loads the image, restores zoom and
 * offsets, and posts layout work. The fit buttons switch between the still image and the video
 * preview. ScrollListener turns each scroll into zoom and offsets, and Done passes them with the
 * preferences to the presenter's applyCropToClip; the player is released in finish.
 */
package com.star.video.vlogstar.editor.ui.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.ui.dialog.DialogHelper;
import com.star.video.vlogstar.editor.ui.resize.ResizePresenter;
import com.star.video.vlogstar.editor.ui.resize.ResizeView;
import com.star.video.vlogstar.editor.ui.widget.TouchImageView;

import unnamed.CropVideoPlayer;
import unnamed.DisplayUtils;
import unnamed.ImageLoader;
import unnamed.Logger;
import unnamed.MediaUtils;
import unnamed.ProjectSettings;

public class CropVideoActivity extends BaseActivity implements ResizeView {

    ViewGroup mRootView;
    TouchImageView mCropView;
    RecyclerView mLetterboxRecyclerView;
    View mVideoLayout;
    TextureView mVideoView;
    View mPlayButton;
    ViewGroup mTopAdLayout;
    private ResizePresenter resizeHelper;
    /**
     * Crop state handed to the presenter: the zoom comes from the crop view, and the offsets are
     * derived from the scroll position, with a centred scroll of 0.5 giving offset 0.
     */
    private float cropZoom;
    private float cropOffsetX;
    private float cropOffsetY;
    private int[] videoSize;
    private CropVideoPlayer playerController;
    private View lastFitButton;
    /**
     * Last scroll position seen. ScrollListener compares against it to tell real moves from
     * touches that did not scroll, and updateVideoScale also refreshes it.
     */
    private float scrollX;
    private float scrollY;

    public void onClickCancel() {
        handleBackPressed();
    }

    public void onClickDone() {
        applyCrop();
    }

    /**
     * Moves the activated highlight from the previous fit button to this one; ids other than the
     * three handled only change the highlight.
     */
    public void onClickFitButton(View fitButton) {
        if (lastFitButton != null) {
            lastFitButton.setActivated(false);
        }
        fitButton.setActivated(true);
        switch (fitButton.getId()) {
            case R.id.buttonCropFitCustom:
                setCropEditMode(false);
                break;
            case R.id.buttonCropFitOriginal:
                setCropEditMode(false);
                // Original fit only zooms out: a zoom of 2.0 is reset to 1.0, while 1.0 or below
                // is left alone.
                if (mCropView.getCurrentZoom() > 1.0f) {
                    mCropView.setZoom(1.0f);
                }
                break;
            case R.id.buttonCropFitToWidth:
                fitCropToWidth();
                break;
        }
        lastFitButton = fitButton;
    }

    private void fitCropToWidth() {
        mCropView.fitToWidth();
        setCropEditMode(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing extras default to crop page type 1, share type 0, video id 0 and clip id -1.
        int cropPageType = getIntent().getIntExtra("crop_page_type", 1);
        int shareType = getIntent().getIntExtra("share_type", 0);
        int videoId = getIntent().getIntExtra("video_id", 0);
        int clipId = getIntent().getIntExtra("clip_id", -1);
        String fileSource = getIntent().getStringExtra("filesource");
        setContentView(R.layout.activity_crop_video);
        ButterKnife.bind(this);

        showMessageResource(R.string.crop_video);

        resizeHelper = new CropVideoPresenter(this);
        resizeHelper.getDatabase(this);
        resizeHelper.initFromContext(this, cropPageType, shareType, videoId, clipId,fileSource);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resizeHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Releases the player before finishing; onPause and onDestroy do not touch it, so this is
        // the only release here.
        if (playerController != null) {
            playerController.release();
        }
        super.finish();
    }

    /**
     * Pauses video playback and shows play button.
     */
    private void pauseVideo() {
        if (playerController != null) {
            playerController.pause();
            mPlayButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rewinds video to the start position.
     */
    private void rewindVideo() {
        pauseVideo();
        playerController.seekTo(0);
    }

    private void applyCrop() {
        pauseVideo();
        // Zoom is re-read here because ScrollListener skips its zoom update when the scroll
        // position did not change.
        cropZoom = mCropView.getCurrentZoom();
        resizeHelper.applyCropToClip(cropZoom, cropOffsetX, cropOffsetY, this, getStorage().getPreferences());
    }

    final void updateVideoScale() {
        // Fits the video size to the texture view, then multiplies by the crop zoom so the video
        // matches the image zoom; videoSize must already hold width and height. Storing the scroll
        // position afterwards makes the next onMove at the same position take the pause branch.
        float[] scale = MediaUtils.computeFitScale(videoSize[0], videoSize[1], mVideoView.getWidth(),
                mVideoView.getHeight(), 0, 0);
        mVideoView.setScaleX(scale[0] * mCropView.getCurrentZoom());
        mVideoView.setScaleY(scale[1] * mCropView.getCurrentZoom());
        PointF scrollPosition = mCropView.getScrollPosition();
        scrollX = scrollPosition.x;
        scrollY = scrollPosition.y;
    }

    public void setCropBackgroundColor(int color) {
        mCropView.setBackgroundColor(color);
    }

    private void setCropEditMode(boolean editMode) {
        if (editMode) {
            // Alpha 0 hides the image while it still receives touches, so gestures keep driving
            // zoom and scroll over the video. The init runnable is queued on the UI thread to run
            // after the current work.
            mCropView.setAlpha(0.0f);
            mVideoLayout.setVisibility(View.VISIBLE);
            mPlayButton.setVisibility(View.VISIBLE);
            mRootView.post(new CropVideoInitRunnable(this));
        } else {
            if (playerController != null) {
                if (playerController.isPlaying()) {
                    playerController.pause();
                }
                // Rewinds only when the preview was showing; rewindVideo pauses again, showing the
                // play button, then seeks to 0.
                if (mVideoLayout.getVisibility() == View.VISIBLE) {
                    rewindVideo();
                }
            }
            mVideoLayout.setVisibility(View.GONE);
            mCropView.setAlpha(1.0f);
        }
    }

    @Override
    public void showCropImage(String cropImagePath, ProjectSettings.Orientation orientation,
                              boolean useCropVideo, float minZoom, float maxZoom, int rotation,
                              boolean mirrored, float startZoom, float startOffsetX, float startOffsetY) {
        // INVISIBLE keeps the view's layout space while the image loads. A failed load only shows
        // a toast, and setup continues.
        mCropView.setVisibility(View.INVISIBLE);
        setCropBackgroundColor(Color.BLACK);

        if (!ImageLoader.loadImage(cropImagePath, mCropView, rotation, mirrored)) {
            DialogHelper.showLongToastRes(this, R.string.crop_error_image_creation);
        }
        mCropView.setMinZoom(minZoom);
        mCropView.setMaxZoom(maxZoom);
        // Video mode centres the image. Otherwise the stored zoom and offsets are restored, with
        // the offsets converted back to scroll fractions.
        if (useCropVideo) {
            mCropView.centerImage();
        } else {
            mCropView.setZoom(startZoom, toScrollX(startOffsetX), toScrollY(startOffsetY));
        }
        mCropView.setOnTouchImageViewListener(new ScrollListener());
        mRootView.post(new CropVideoShowRunnable(this, useCropVideo, orientation));
        if (useCropVideo) {
            mCropView.addOnLayoutChangeListener(new CropLayoutChangeListener(this));
        }
    }

    /**
     * Inverse of ScrollListener's x mapping: offset 0.5 gives scroll 0.25, and offset 0 gives 0.5.
     */
    private float toScrollX(float offset) {
        return 0.5f - offset / 2;
    }

    /**
     * Inverse of the y mapping, where the sign is not flipped: offset 0.5 gives scroll 0.75.
     */
    private float toScrollY(float offset) {
        return offset / 2 + 0.5f;
    }

    void layoutCropView(boolean useCropVideo, ProjectSettings.Orientation orientation) {
        int margin = getResources().getDimensionPixelSize(R.dimen.crop_view_horizontal_margin);
        Point screenSize = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(screenSize);
        int containerWidth = screenSize.x - margin * 2;
        // Example: a 1080 px screen with a 40 px margin gives a 1000 px container and a truncated
        // height of 562 px.
        int containerHeight = (int) (containerWidth / 1.7777778f);
        int cropWidth = containerWidth;
        int cropHeight = containerWidth;
        // Video-mode or square crops use a square of the container width; portrait swaps the
        // landscape sides.
        if (!useCropVideo && orientation != ProjectSettings.Orientation.SQUARE) {
            cropWidth = orientation == ProjectSettings.Orientation.LANDSCAPE
                    ? containerWidth : containerHeight;
            cropHeight = orientation == ProjectSettings.Orientation.LANDSCAPE
                    ? containerHeight : containerWidth;
        }
        // Both sides shrink by 5 dp; at 10 px, a 1000 x 562 landscape crop becomes 990 x 552.
        int cropAdjustment = DisplayUtils.dpToPx(5.0f);
        cropWidth -= cropAdjustment;
        cropHeight -= cropAdjustment;
        mCropView.getLayoutParams().width = cropWidth;
        mCropView.getLayoutParams().height = cropHeight;
        mCropView.requestLayout();
        // The video view is resized only in video mode; otherwise it keeps its layout size.
        if (useCropVideo) {
            mVideoView.getLayoutParams().width = cropWidth;
            mVideoView.getLayoutParams().height = cropHeight;
            mVideoView.requestLayout();
        }
    }

    private class ScrollListener implements TouchImageView.OnTouchImageViewListener {
        @Override
        public void onMove() {
            PointF scrollPosition = mCropView.getScrollPosition();
            // An onMove with no scroll change only pauses a playing preview and returns, leaving
            // zoom and offsets untouched.
            if (scrollX != scrollPosition.x || scrollY != scrollPosition.y) {
                scrollX = scrollPosition.x;
                scrollY = scrollPosition.y;
            } else {
                if (playerController != null && playerController.isPlaying()) {
                    pauseVideo();
                }
                return;
            }
            cropZoom = mCropView.getCurrentZoom();
            resizeHelper.onZoomChanged(mCropView.getCurrentZoom());
            float tempX = scrollPosition.x - 0.5f;
            float tempY = scrollPosition.y - 0.5f;
            // Offsets map scroll 0.5 to 0, with the x sign flipped: scroll (0.25, 0.75) gives
            // offsets (0.5, 0.5).
            cropOffsetX = tempX * -1.0f * 2;
            cropOffsetY = tempY * 2;
            // Offsets under 0.01 in size snap to 0, so scroll x 0.503 gives -0.006 and then 0.
            cropOffsetX = Math.abs(cropOffsetX) < 0.01 ? 0 : cropOffsetX;
            cropOffsetY = Math.abs(cropOffsetY) < 0.01 ? 0 : cropOffsetY;
            Logger.debug("x: " + scrollPosition.x + " y: " + scrollPosition.y);
            Logger.debug("Crop Scale: " + cropZoom);
            Logger.debug("Crop Offset: " + cropOffsetX + " " + cropOffsetY);
        }
    }
}
