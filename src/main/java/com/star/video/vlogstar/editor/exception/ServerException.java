/*
 * Checked exception for failed server calls. The message-only constructor logs the exception as
 * soon as it is built. The status-code constructors do not log; they compose the message from a
 * resource string, a space and the code, so status 500 yields the resource text followed by "
 * 500".
 */
package com.star.video.vlogstar.editor.exception;

import com.star.video.vlogstar.editor.R;
import com.star.video.vlogstar.editor.VlogStarApp;

import unnamed.Logger;

public class ServerException extends Exception {

    private String responseBody;
    private int statusCode;

    public ServerException(String message) {
        super(message);
        Logger.error(this);
    }

    public ServerException(int statusCode) {
        super(VlogStarApp.getInstance().getString(R.string.msg_server_error) + " " +
                statusCode);
        this.statusCode = statusCode;
        this.responseBody = null;
    }

    public ServerException(int statusCode, String responseBody) {
        super(VlogStarApp.getInstance().getString(R.string.msg_server_error) + " "
                + statusCode);
        this.statusCode = statusCode;
        this.responseBody = responseBody;
    }
}
