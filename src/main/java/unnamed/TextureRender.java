/*
 * Renders one player frame with GLES 2.0. It clears to the project's background colour and builds
 * a matrix from the clip's size, the surface size and the rotation. It then draws the external
 * video texture through the background filter and, when an overlay surface is given, the overlay
 * texture with the same matrix. Setters store values in volatile fields that drawFrame reads on
 * the GL thread, and a filter handed over for a deferred build is built there on the next frame.
 * initTextures and prepare must run on the GL thread before the first drawFrame, and release must
 * run on it at the end.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.star.video.vlogstar.editor.entity.SubtitleData;
import com.star.video.vlogstar.editor.entity.VideoClip;
import com.star.video.vlogstar.editor.entity.VideoProject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the player's frame on the GL thread: the project's background colour, then the current
 * clip's video texture through the background filter, fitted into the surface with the clip's
 * rotation, flip, zoom, scale and offset, then the overlay texture while one is set. Setters may be
 * called from any thread; GL work waits for drawFrame.
 */
public class TextureRender {

    /** Draws the subtitle over the video; supplied by the text screens. */
    public interface SubtitleRenderer {
        void start();

        void pause();

        void setSubtitle(SubtitleData subtitle);
    }

    private final Context context;
    private volatile VideoProject project;
    /**
     * Index 0 holds the video texture and index 1 the overlay; both are external OES textures so
     * SurfaceTextures can feed them.
     */
    private final int[] textures = new int[2];
    private volatile VideoFilter backgroundFilter = new VideoFilter();
    /**
     * Set by the setter that asks for a deferred build and cleared by drawFrame, because GL
     * objects can only be made on the GL thread.
     */
    private volatile boolean filterPending;
    private final VideoFilter overlayRenderer = new VideoFilter();
    // Layers over the video (filters and themes); drawn by the screens that add them.
    private final List<Object> filterGroup = new CopyOnWriteArrayList<>();
    private SubtitleRenderer subtitleRenderer;
    private volatile ThemeType theme = ThemeType.NONE;
    private volatile VideoClip clip;
    private volatile int width;
    private volatile int height;
    private volatile float rotation;
    private volatile boolean showVideo = true;
    private volatile boolean visible = true;
    private volatile boolean playing;
    private volatile boolean showFirstFrame;
    private volatile long time;
    /**
     * Reused every frame and touched only on the GL thread, so no arrays are allocated per frame.
     */
    private final float[] mvpMatrix = new float[16];
    private final float[] texMatrix = new float[16];

    public TextureRender(Context context, VideoProject project) {
        this.context = context;
        this.project = project;
    }

    /** Creates the video and overlay textures. */
    public void initTextures() {
        // Needs a current GL context; both textures get linear filtering and edge clamping, the
        // settings external textures allow.
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
    }

    /** Builds the overlay program (the background filter is built by the renderer). */
    public void prepare() {
        // Needs the GL context current, like initTextures.
        overlayRenderer.init(context);
    }

    public int getVideoTextureId() {
        return textures[0];
    }

    public int getOverlayTextureId() {
        return textures[1];
    }

    /** A filter the renderer has built already. */
    public void setBackgroundFilter(VideoFilter filter) {
        backgroundFilter = filter;
    }

    /** A filter that is built and sized at the next frame. */
    public void setBackgroundFilter(VideoFilter filter, int width, int height) {
        backgroundFilter = filter;
        filterPending = true;
    }

    public void drawFrame(SurfaceTexture video, SurfaceTexture overlay, VideoClip clip) {
        // Read once into a local, so the whole frame uses one filter even if a setter swaps it
        // meanwhile.
        VideoFilter filter = backgroundFilter;
        if (filterPending) {
            // Cleared first; the filter is then built and sized with the surface size from
            // setSurfaceSize.
            filterPending = false;
            filter.init(context);
            filter.setSize(width, height, 0);
        }
        // Without a project the surface is cleared to opaque black.
        float[] color = project != null ? project.getBackgroundColorArray() : new float[]{0, 0, 0, 1};
        GLES20.glClearColor(color[0], color[1], color[2], color[3]);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // A clip passed in takes the place of the one set by setClip.
        VideoClip shown = clip != null ? clip : this.clip;
        // With no video to show, only the cleared background remains.
        if (!showVideo || !visible || shown == null) {
            return;
        }
        placeClip(shown);
        video.getTransformMatrix(texMatrix);
        filter.draw(textures[0], mvpMatrix, texMatrix);
        // The overlay reuses the video's matrix, so it sits exactly over the picture, but it takes
        // its own texture transform.
        if (overlay != null) {
            overlay.getTransformMatrix(texMatrix);
            overlayRenderer.draw(textures[1], mvpMatrix, texMatrix);
        }
    }

    /**
     * The matrix that fits the clip's picture (turned by the rotation) into the surface, centred,
     * then applies the clip's zoom, scale factors, flip and offset (in surface halves).
     */
    private void placeClip(VideoClip clip) {
        Matrix.setIdentityM(mvpMatrix, 0);
        float w = clip.getVideoWidth(), h = clip.getVideoHeight();
        // A zero size would divide by zero, so the identity matrix is kept instead.
        if (width == 0 || height == 0 || w == 0 || h == 0) {
            return;
        }
        // A quarter turn swaps the picture's sides for fitting; -90 % 180 is -90, so negative
        // turns count too.
        boolean turned = Math.round(rotation) % 180 != 0;
        // Example: on a 1080x1920 surface, an unturned 1920x1080 clip at zoom 1 gets fit =
        // min(1080/1920, 1920/1080) = 0.5625, so the picture is 1080 x 607.5 px. Turned by 90, the
        // fit is min(1080/1080, 1920/1920) = 1.
        float fit = Math.min(width / (turned ? h : w), height / (turned ? w : h)) * clip.getZoomFactor();
        // A vertex meets these steps in reverse order: scale to pixels, rotate, convert pixels to
        // -1..1 units, then offset. The offset is therefore in those units, not in pixels.
        Matrix.translateM(mvpMatrix, 0, clip.getOffsetX(), clip.getOffsetY(), 0);
        Matrix.scaleM(mvpMatrix, 0, 2f / width, 2f / height, 1);
        Matrix.rotateM(mvpMatrix, 0, rotation, 0, 0, 1);
        // The flip mirrors along x before the rotation, so it mirrors the picture itself rather
        // than the screen.
        Matrix.scaleM(mvpMatrix, 0, w * fit / 2 * clip.getScaleFactorX() * (clip.isFlipped() ? -1 : 1),
                h * fit / 2 * clip.getScaleFactorY(), 1);
    }

    /** The clip shown from now on, with its rotation, in a view of this size. */
    public void setClip(VideoClip clip, int width, int height) {
        this.clip = clip;
        if (clip != null) {
            // The stored angle is the clip's angle negated; a null clip keeps the previous
            // rotation, and the sizes come from setSurfaceSize.
            rotation = -clip.getRotateAngle();
        }
    }

    public void setSurfaceSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // Only the overlay is sized here; the background filter is sized when drawFrame builds it.
        overlayRenderer.setSize(width, height, 0);
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setTheme(ThemeType theme) {
        this.theme = theme;
    }

    public List<Object> getFilterGroup() {
        return filterGroup;
    }

    /** @return the subtitle renderer, or null while no text screen has supplied one */
    public SubtitleRenderer getSubtitleRenderer() {
        return subtitleRenderer;
    }

    public VideoFilter getOverlayRenderer() {
        return overlayRenderer;
    }

    public void setProject(VideoProject project) {
        this.project = project;
    }

    public void setShowFirstFrame(boolean showFirstFrame) {
        this.showFirstFrame = showFirstFrame;
    }

    /** Whether the video is drawn; off while the view is being laid out anew. */
    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** The project time shown, for the layers that change over time. */
    public void seekTo(long timeMs, boolean exact) {
        this.time = timeMs;
    }

    public void release() {
        backgroundFilter.release();
        overlayRenderer.release();
        // The zero guard makes a second release skip the texture deletion.
        if (textures[0] != 0) {
            GLES20.glDeleteTextures(2, textures, 0);
            textures[0] = textures[1] = 0;
        }
    }
}
