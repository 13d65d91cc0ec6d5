/*
 * Contract for hosts that can release the player and expose its VideoView surface.
 */
package com.star.video.vlogstar.editor.ui.player;

import com.star.video.vlogstar.editor.video.VideoView;

public interface PlayerHost {
    void releasePlayer();
    VideoView getSurfaceView();
}
