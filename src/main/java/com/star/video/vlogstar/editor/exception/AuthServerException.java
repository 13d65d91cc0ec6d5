/*
 * ServerException fixed at HTTP 401 Unauthorized, so its built message ends with 401.
 */
package com.star.video.vlogstar.editor.exception;

import java.net.HttpURLConnection;

public class AuthServerException extends ServerException {
    public AuthServerException() {
        super(HttpURLConnection.HTTP_UNAUTHORIZED);
    }
}
