/*
 * Checked exception with no message or state, declared in a single line.
 */
package com.star.video.vlogstar.editor.exception;

public class VideoShortDurationException extends Exception {}
