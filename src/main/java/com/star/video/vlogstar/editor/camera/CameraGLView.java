/*
 * Shows the camera preview on a GL thread and hands the raw preview frames to the recorder's
 * callback. onResume (main thread) opens the camera, and onSurfaceCreated (GL thread) makes the
 * SurfaceTexture the camera draws into. Whichever finishes second connects the two: onResume if
 * the texture exists, otherwise attachTexture, posted back to the main thread. Each new camera
 * frame asks for a redraw, and onDrawFrame scales the quad to fill or fit the view. It can also
 * read the drawn pixels back as a snapshot. The texture and snapshot listener are shared across
 * the two threads.
 */
package com.star.video.vlogstar.editor.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import unnamed.Logger;

/**
 * The camera preview. onResume opens the chosen camera (Camera API 1) and starts its preview, which
 * draws into a SurfaceTexture that this view shows with plain pass-through shaders, filling the view
 * (scale mode 1, the overflow cut off) or fitted in it (0). onPause releases the camera. The preview
 * listener hears both, on the calling thread. Preview frames go to the recorder.
 */
public class CameraGLView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener {

    public interface CameraPreviewListener {
        void onPreviewStarted(Camera camera, Camera.CameraInfo info);

        void onPreviewStopped();
    }

    /**
     * uScale stretches the quad; a factor above 1 pushes it past the clip area, and that overflow
     * is cut off. The texture coordinates go through the SurfaceTexture's transform matrix.
     */
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;attribute vec4 aCoord;uniform mat4 uMatrix;"
            + "uniform vec2 uScale;varying vec2 vCoord;"
            + "void main(){gl_Position=vec4(aPosition.xy*uScale,0.0,1.0);vCoord=(uMatrix*aCoord).xy;}";
    /**
     * An external OES sampler is required to read a camera SurfaceTexture.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;uniform samplerExternalOES sTexture;varying vec2 vCoord;"
            + "void main(){gl_FragColor=texture2D(sTexture,vCoord);}";
    /** A strip of two triangles over the view: x, y and the texture's s, t per corner. */
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /** The recorder's; it gets every preview frame. */
    Camera.PreviewCallback frameCallback;
    /** The preview size of the open camera (the frames' size). */
    int frameWidth, frameHeight;

    private Camera camera;
    /**
     * Filled by getCameraInfo in onResume, and it keeps the last camera's values after the camera
     * is released.
     */
    private final Camera.CameraInfo info = new Camera.CameraInfo();
    private int cameraId;
    private int previewWidth = 1280, previewHeight = 720;
    /**
     * 1 fills the view and crops; any other value fits the frame inside the view.
     */
    private int scaleMode;
    private CameraPreviewListener listener;

    /**
     * Written on the GL thread in onSurfaceCreated and on the main thread in onPause, and read on
     * both.
     */
    private volatile SurfaceTexture texture;
    /**
     * Set on the main thread and taken and cleared on the GL thread after a draw.
     */
    private volatile PictureListener snapshotListener;
    private final float[] matrix = new float[16];
    /**
     * A direct buffer in native byte order, because glVertexAttribPointer reads client memory
     * directly.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    private int program, viewWidth, viewHeight;

    public CameraGLView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The GLES 2 context must be requested before setRenderer.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Redraws happen only when asked: for a new camera frame, a change of scale mode or a
        // snapshot request.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public void setCameraPreviewListener(CameraPreviewListener listener) {
        this.listener = listener;
    }

    /** The preview size asked of the camera the next time it opens (the nearest one it offers). */
    public void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        requestRender();
    }

    /** Moves on to the next camera; it opens on the next onResume. */
    public void switchToNextCamera() {
        // Wraps around; Math.max keeps the modulo from dividing by zero when no camera is
        // reported. For example, with 2 cameras id 1 becomes 0.
        cameraId = (cameraId + 1) % Math.max(1, Camera.getNumberOfCameras());
    }

    public int getCameraId() {
        return cameraId;
    }

    public boolean isFrontCamera() {
        return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isCameraReady() {
        return camera != null;
    }

    public boolean isPreviewActive() {
        return camera != null;
    }

    /** The clockwise turn that makes a picture taken with the device held at deviceDegrees upright. */
    public int getPictureRotation(int deviceDegrees) {
        // For example, a back camera mounted at 90 with the device at 270 gives (90+270)%360 = 0,
        // and a front camera at 270 with the device at 90 gives (270-90+360)%360 = 180.
        return isFrontCamera() ? (info.orientation - deviceDegrees + 360) % 360 : (info.orientation + deviceDegrees) % 360;
    }

    /** Grabs the next frame drawn on the screen; the listener gets it on the main thread. */
    public void takeSnapshot(PictureListener listener) {
        // Only one listener waits at a time; a second call before the next draw replaces the
        // first, which then never hears back.
        snapshotListener = listener;
        requestRender();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // The info is read first so that the orientation and facing used below belong to the
            // camera being opened.
            Camera.getCameraInfo(cameraId, info);
            camera = Camera.open(cameraId);
            Camera.Parameters params = camera.getParameters();
            // Throws when the camera offers no sizes; the catch below then releases the camera.
            Camera.Size size = nearestSize(params.getSupportedPreviewSizes());
            params.setPreviewSize(size.width, size.height);
            List<String> focusModes = params.getSupportedFocusModes();
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            // The parameters are applied before the preview starts; frameWidth and frameHeight are
            // set only after they were accepted.
            camera.setParameters(params);
            frameWidth = size.width;
            frameHeight = size.height;
            // the screen stays in portrait; the front camera's preview is mirrored
            camera.setDisplayOrientation(isFrontCamera() ? (360 - info.orientation) % 360 : info.orientation);
            camera.setPreviewCallback(frameCallback);
            // The GL surface may not exist yet; in that case attachTexture, posted from
            // onSurfaceCreated, connects the camera later.
            if (texture != null) {
                camera.setPreviewTexture(texture);
            }
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            Logger.error(e);
            releaseCamera();
            return;
        }
        if (listener != null) {
            listener.onPreviewStarted(camera, info);
        }
    }

    @Override
    public void onPause() {
        // Captured before the release, so onPreviewStopped fires only when a camera was actually
        // open.
        boolean stopped = camera != null;
        releaseCamera();
        // the GL context goes with the pause; onSurfaceCreated makes a new texture
        texture = null;
        // The camera is released before the GL thread pauses.
        super.onPause();
        if (stopped && listener != null) {
            listener.onPreviewStopped();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private Camera.Size nearestSize(List<Camera.Size> sizes) {
        // Picks the smallest sum of width and height differences; on a tie the earlier size wins.
        // For example, asking for 1280x720 between 1920x1080 (distance 1000) and 1280x960
        // (distance 240) picks 1280x960.
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - previewWidth) + Math.abs(size.height - previewHeight)
                    < Math.abs(best.width - previewWidth) + Math.abs(best.height - previewHeight)) {
                best = size;
            }
        }
        return best;
    }

    /** On the main thread: the camera draws into the texture made on the GL thread. */
    void attachTexture(SurfaceTexture surfaceTexture) {
        // Skips a texture that was cleared by onPause or replaced by a newer surface between the
        // post and this run.
        if (camera != null && texture == surfaceTexture) {
            try {
                camera.setPreviewTexture(surfaceTexture);
            } catch (IOException e) {
                Logger.error(e);
            }
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, id[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // Wraps the external texture just made, and its frame listener triggers a redraw. The
        // camera is touched only on the main thread, hence the post.
        final SurfaceTexture surfaceTexture = new SurfaceTexture(id[0]);
        surfaceTexture.setOnFrameAvailableListener(this);
        texture = surfaceTexture;
        post(() -> attachTexture(surfaceTexture));
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // Kept for the aspect maths and for the size of the snapshot read-back.
        viewWidth = width;
        viewHeight = height;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        // One read of the volatile field, so onPause cannot null it during the draw.
        SurfaceTexture surfaceTexture = texture;
        if (surfaceTexture == null || frameHeight == 0) {
            return;
        }
        // Latches the newest camera frame into the texture; this has to happen on the GL thread
        // that owns the context.
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(matrix);
        // the frame stands upright on the screen, so its sides swap for a camera mounted sideways
        float frameAspect = info.orientation % 180 != 0 ? (float) frameHeight / frameWidth : (float) frameWidth / frameHeight;
        float viewAspect = (float) viewWidth / viewHeight;
        float scaleX = 1, scaleY = 1;
        // Filling with a wider frame, or fitting with a narrower one, widens x; otherwise y is
        // changed. For example, a frame of 0.75 in a 0.5625 view gets scaleX = 1.33 when filling
        // (the sides are cut) and scaleY = 0.75 when fitting (bands above and below).
        if ((frameAspect > viewAspect) == (scaleMode == 1)) {
            scaleX = frameAspect / viewAspect;
        } else {
            scaleY = viewAspect / frameAspect;
        }
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // Starting at float 2 of the same interleaved buffer with the same 16-byte stride gives
        // the texture coordinates.
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(coord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMatrix"), 1, false, matrix, 0);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "uScale"), scaleX, scaleY);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Read after the draw and before the buffer swap, so the pixels are this frame's; the
        // field is cleared first so one request yields one capture.
        final PictureListener listener = snapshotListener;
        if (listener != null) {
            snapshotListener = null;
            final Bitmap frame = readPixels();
            post(() -> listener.onFrameCaptured(frame));
        }
    }

    private Bitmap readPixels() {
        // Four bytes per pixel; a 1080x1920 view needs about 8.3 MB.
        ByteBuffer pixels = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        // RGBA bytes are ARGB_8888's layout in memory
        bitmap.copyPixelsFromBuffer(pixels);
        // GL rows run from the bottom up
        Matrix flip = new Matrix();
        flip.preScale(1, -1);
        // A negative y scale turns the image upside down, which puts GL's bottom row at the top.
        return Bitmap.createBitmap(bitmap, 0, 0, viewWidth, viewHeight, flip, false);
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // May be called on any thread; requestRender only asks the GL thread to draw.
        requestRender();
    }
}
