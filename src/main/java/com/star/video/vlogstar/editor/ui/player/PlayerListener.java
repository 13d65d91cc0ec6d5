/*
 * Marker interface with no methods; DefaultPlayerListener implements it as it stands.
 */
package com.star.video.vlogstar.editor.ui.player;

public interface PlayerListener {
}
