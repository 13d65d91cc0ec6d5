/*
 * A checked exception whose only content is the message given to the constructor.
 */
package com.star.video.vlogstar.editor.video.exception;

/** A video's codec is not one the app can decode. */
public class VideoSupportException extends Exception {
    public VideoSupportException(String message) {
        super(message);
    }
}
