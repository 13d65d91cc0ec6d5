/*
 * When the preview TextureView's surface appears, applies the first clip's rotation, flip and fit
 * scale to the view, then starts the adapter's player on that surface. When the surface is
 * destroyed, the preview is stopped.
 */
package com.star.video.vlogstar.editor.ui.adapter;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.star.video.vlogstar.editor.entity.VideoClip;

import unnamed.Logger;
import unnamed.MediaUtils;

class PreviewSurfaceListener implements TextureView.SurfaceTextureListener {

	final ProjectsListAdapter adapter;

	PreviewSurfaceListener(ProjectsListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (adapter.previewProject == null) return;

		VideoClip clip = adapter.previewProject.getClipByIndex(0);
		// The container's first child is taken as the preview TextureView. With no child or no
		// first clip, nothing starts.
		final TextureView previewTextureView = (TextureView) adapter.previewContainer.getChildAt(0);

		if (previewTextureView != null && clip != null) {
			previewTextureView.setRotation(clip.getRotateAngle());
			final float[] appliedScale = MediaUtils.computeFitScale(clip.getVideoWidth(), clip.getVideoHeight(), width, height, 0, 0);
			int flip = clip.isFlipped() ? -1 : 1;
			// Only the ratio of the two fit scales is applied, stretching one axis relative to the
			// other. For example, {2, 1} gives scaleX 2 and scaleY 1, while {1, 2} gives scaleX 1
			// and scaleY 2. A flipped clip negates scaleX, which mirrors it.
			if (appliedScale[0] > appliedScale[1]) {
				previewTextureView.setScaleX(flip * appliedScale[0] / appliedScale[1]);
				previewTextureView.setScaleY(1);
			} else {
				previewTextureView.setScaleX(flip);
				previewTextureView.setScaleY(appliedScale[0] > 0 ? appliedScale[1] / appliedScale[0] : 1);
			}

			adapter.startPreviewPlayer(surface);
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		Logger.debug("texture destroyed");
		adapter.stopPreview();
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {

	}
}
