/*
 * Turns a pending OpenGL ES error into an IllegalStateException whose message names the operation
 * and gives the error code in hex.
 */
package unnamed;

import android.opengl.GLES20;

/** Fails on a pending GL error, naming the operation that left it. */
final class GlErrorChecker {

    private GlErrorChecker() {
    }

    static void check(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            throw new IllegalStateException(op + " glError 0x" + Integer.toHexString(error));
        }
    }
}
