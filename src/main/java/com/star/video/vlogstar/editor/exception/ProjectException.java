/*
 * Checked exception pairing a detail message with a string resource id; the message-only
 * constructor leaves the id at the app name resource.
 */
package com.star.video.vlogstar.editor.exception;

import com.star.video.vlogstar.editor.R;

public class ProjectException extends Exception {
    private int messageResId = R.string.app_name;

    public ProjectException(int messageResId, String message) {
        super(message);
        this.messageResId = messageResId;
    }

    public int getMessageResId() {
        return messageResId;
    }

    public ProjectException(String detailMessage) {
        super(detailMessage);
    }
}
