/*
 * Lists the playback controls the crop screen needs for a clip: query, pause, seek in milliseconds
 * and release.
 */
package unnamed;

/** The clip player of the crop screen's video mode (the screen never starts that mode: no implementation exists). */
public interface CropVideoPlayer {
    boolean isPlaying();

    void pause();

    void seekTo(int ms);

    void release();
}
