/*
 * Plays the system key-click sound effect at the moment the camera shutter fires.
 */
package com.star.video.vlogstar.editor.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.media.AudioManager;

class ShutterSoundCallback implements Camera.ShutterCallback {

  final CameraActivity activity;

  ShutterSoundCallback(CameraActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onShutter() {
    // The sound goes through the audio service's sound effect player instead of a media file.
    AudioManager mgr = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    mgr.playSoundEffect(AudioManager.FX_KEY_CLICK);
  }
}
