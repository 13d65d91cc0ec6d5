package com.star.video.vlogstar.editor.video.exception;

/** A clip would make its project longer than one hour. */
public class VideoMaxDurationException extends Exception {
}
