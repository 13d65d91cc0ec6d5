/*
 * Compiles a pass-through shader pair into one GL program and draws an external texture through it
 * on a full-screen quad whose vertices and texture coordinates share one buffer. init must run
 * before draw, and release frees the program so a later init builds it again. The mvp matrix
 * places the quad and the texture matrix corrects the texture's coordinates; both are handed in on
 * every draw. Subclasses get the size through setSize and can read assets in init(Context).
 */
package unnamed;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * A GL ES 2 program that draws a video (external OES) texture on a quad. This base draws the
 * picture as it is (pass-through shaders); filters of other screens extend it. Create, draw and
 * release it on the GL thread.
 */
public class VideoFilter {

    /**
     * Passes the position through the mvp matrix and turns each texture coordinate by the texture
     * matrix.
     */
    private static final String VERTEX_SHADER = "uniform mat4 uMvpMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "  gl_Position = uMvpMatrix * aPosition;\n"
            + "  vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "}\n";
    /**
     * Samples the external texture unchanged; the extension line is needed for samplerExternalOES.
     */
    private static final String FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 vTextureCoord;\n"
            + "uniform samplerExternalOES sTexture;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";
    // x, y, u, v of a quad drawn as a triangle strip
    private static final float[] QUAD = {-1, -1, 0, 0, 1, -1, 1, 0, -1, 1, 0, 1, 1, 1, 1, 1};

    /**
     * Direct and in native order because GL reads the vertices from native memory; the four
     * corners form two triangles covering -1..1 on both axes.
     */
    private final FloatBuffer quad = ByteBuffer.allocateDirect(QUAD.length * 4)
            .order(ByteOrder.nativeOrder()).asFloatBuffer().put(QUAD);
    /**
     * 0 means not built; GL never gives 0 to a created program.
     */
    private int program;
    /**
     * Set by setSize for subclasses; this base draws without them.
     */
    protected int width;
    protected int height;

    /** Builds the program; does nothing when it is built already in the current GL context. */
    public void init() {
        // glIsProgram fails for an id from a lost or other context, so the program is built again
        // in the current one.
        if (program != 0 && GLES20.glIsProgram(program)) {
            return;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
    }

    /** Filters that read assets take them from the context here. */
    public void init(Context context) {
        init();
    }

    /**
     * Checks only the id, not whether the current context still owns it.
     */
    public boolean isInitialized() {
        return program != 0;
    }

    public void setSize(int width, int height, int rotation) {
        this.width = width;
        this.height = height;
    }

    /** Draws the texture with the texture matrix of its SurfaceTexture, placed by the mvp matrix. */
    public void draw(int textureId, float[] mvpMatrix, float[] texMatrix) {
        // Uniform and attribute locations are looked up again on every draw.
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMvpMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int coord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        // The buffer's position is the offset glVertexAttribPointer reads from, so it is set for
        // each attribute.
        quad.position(0);
        // Stride 16 bytes is four floats per vertex: position reads the first two, texture
        // coordinates start two floats in.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        quad.position(2);
        GLES20.glVertexAttribPointer(coord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glEnableVertexAttribArray(coord);
        // Four vertices as a triangle strip cover the whole quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Disabled again so later draws by other programs are not affected by these arrays.
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coord);
    }

    public void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            // Zeroing the id lets isInitialized report false and init build anew.
            program = 0;
        }
    }

    public String getName() {
        // Subclasses report their own simple class name.
        return getClass().getSimpleName();
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        // The shader id is returned for glAttachShader.
        return shader;
    }
}
