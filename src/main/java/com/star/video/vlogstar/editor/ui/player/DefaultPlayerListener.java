/*
 * Implements the empty PlayerListener interface without adding any members of its own.
 */
package com.star.video.vlogstar.editor.ui.player;

public class DefaultPlayerListener implements PlayerListener {
}
