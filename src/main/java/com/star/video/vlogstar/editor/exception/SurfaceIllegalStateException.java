/*
 * Checked exception with only the implicit no-argument constructor and no extra state.
 */
package com.star.video.vlogstar.editor.exception;

public class SurfaceIllegalStateException extends Exception {
}
