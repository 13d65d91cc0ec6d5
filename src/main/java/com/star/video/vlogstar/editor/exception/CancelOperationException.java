package com.star.video.vlogstar.editor.exception;

import java.io.IOException;

/**
 * Subclass of IOException, so a plain IOException catch also swallows a cancel unless this is
 * caught first.
 */
public class CancelOperationException extends IOException {
    //Do nothing, pure marker exception
}
