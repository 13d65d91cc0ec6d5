/*
 * Saves a still capture. The picture bytes go to a new output file, which is then tagged with an
 * EXIF orientation taken from the device orientation and added to the last recording.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.hardware.Camera;
import android.media.ExifInterface;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.Logger;
import unnamed.MediaFiles;
import unnamed.MediaUtils;

class PictureSaveCallback implements Camera.PictureCallback {

  final CameraActivity activity;

  PictureSaveCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPictureTaken(byte[] data, Camera camera) {
    Logger.debug("onPictureTaken ");
    activity.updateRecordingUi();
    // outputFile is activity state shared with other callbacks. A null result means no file could
    // be made, so the picture is dropped after logging.
    activity.outputFile = MediaFiles.createOutputFile(activity.outputDirectory, true);
    if (activity.outputFile == null) {
        Logger.log("Error creating media file, check storage permissions: ");
        return;
    }

    try {
      try (FileOutputStream fos = new FileOutputStream(activity.outputFile)) {
        fos.write(data);
      }
      // The orientation is written only after the stream has been closed, because ExifInterface
      // rewrites the file at that path.
      int rotation = activity.mCameraGlView.getPictureRotation(activity.deviceOrientation);
      ExifInterface exif = new ExifInterface(activity.outputFile.getAbsolutePath());
      exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(MediaFiles.toExifOrientation(rotation)));
      exif.saveAttributes();
    } catch (FileNotFoundException e) {
      Logger.log("File not found: " + e.getMessage());
      return;
    } catch (IOException e) {
      Logger.log("Error accessing file: " + e.getMessage());
      return;
    }
    // A file written whole is added to the most recent recording.
    activity.recordings.getLast().addFile(activity.outputFile.toString());
    MediaUtils.scanFile(activity, activity.outputFile.toString());

  }
}
