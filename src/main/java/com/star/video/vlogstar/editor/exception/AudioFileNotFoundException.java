/*
 * FileNotFoundException subtype for a missing audio file, carrying only a detail message.
 */
package com.star.video.vlogstar.editor.exception;

import java.io.FileNotFoundException;

public class AudioFileNotFoundException extends FileNotFoundException{

    public AudioFileNotFoundException(String detailMessage) {
        super(detailMessage);
    }
}
