/*
 * Checked exception with no message, fields or constructors beyond the implicit default.
 */
package com.star.video.vlogstar.editor.exception;

public class SnapchatApiException extends Exception {
}
