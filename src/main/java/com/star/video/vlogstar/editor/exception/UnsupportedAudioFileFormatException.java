/*
 * Checked exception thrown either bare or with a detail message, for an unsupported audio file
 * format.
 */
package com.star.video.vlogstar.editor.exception;

public class UnsupportedAudioFileFormatException extends Exception {
    public UnsupportedAudioFileFormatException() {
    }

    public UnsupportedAudioFileFormatException(String detailMessage) {
        super(detailMessage);
    }
}
