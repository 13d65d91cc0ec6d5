/*
 * Checked exception built from a message plus the underlying cause of the failure.
 */
package com.star.video.vlogstar.editor.exception;

public class VideoFilterInitializationException extends Exception {

    public VideoFilterInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
