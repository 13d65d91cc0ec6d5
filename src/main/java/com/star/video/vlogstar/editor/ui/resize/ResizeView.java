/*
 * Lets ResizePresenter ask the screen to show a clip image with its zoom limits, rotation, flip
 * and the saved zoom and offset.
 */
package com.star.video.vlogstar.editor.ui.resize;

import unnamed.ProjectSettings;

public interface ResizeView {

    void showCropImage(String file, ProjectSettings.Orientation aspect, boolean resetZoom, float minZoom,
                       float maxZoom, int rotateAngle, boolean flipped, float zoom, float offsetX, float offsetY);
}
