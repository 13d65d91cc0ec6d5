/*
 * Talks to the video service's REST API over HttpURLConnection. Every call except upload goes
 * through two helpers: request opens the connection and sends any form body at once, and read
 * picks the success or error stream and returns text for JSONObject. An upload takes three calls
 * in order. getUploadTicket gives upload_link_secure and complete_uri, upload PUTs the file to
 * that link, and complete sends DELETE to complete_uri. No state is kept between calls, and the
 * base URL is looked up again on every call.
 */
package unnamed;

import com.star.video.vlogstar.editor.exception.AuthServerException;
import com.star.video.vlogstar.editor.exception.CancelOperationException;
import com.star.video.vlogstar.editor.exception.ServerException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The app's Vimeo client over HTTP with JSON: password login (the answer carries the user's upload
 * quota), a streaming upload ticket, the upload and its completion. The API's base URL is the
 * setting (system property) "vimeo.api.url".
 */
public class VimeoApi {

    /**
     * Content type of every body built by form.
     */
    static final String FORM = "application/x-www-form-urlencoded";

    private static String url(String path) {
        // The property is read on each call, so a change takes effect on the next request.
        // complete appends completeUri here as well, so it must be a path relative to the base.
        return System.getProperty("vimeo.api.url", "https://api.vimeo.com") + path;
    }

    /** A wrong email or password is an AuthServerException, any other failure a ServerException. */
    public JSONObject login(String email, String password) throws IOException, JSONException, ServerException {
        // form sends the scope value's space as '+', so the body carries scope=public+upload.
        HttpURLConnection connection = request(url("/oauth/authorize/password"), "POST", null,
                form("grant_type", "password", "username", email, "password", password, "scope", "public upload"), FORM);
        // Tested before the general error check, so a 401 always becomes AuthServerException,
        // whatever StatusCodes counts as an error.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new AuthServerException();
        }
        if (StatusCodes.isError(connection.getResponseCode())) {
            // The body passed with the status comes from the error stream, through read.
            throw new ServerException(connection.getResponseCode(), read(connection));
        }
        return new JSONObject(read(connection));
    }

    /** The ticket (upload_link_secure, complete_uri), or the server's answer with an "error". */
    public JSONObject getUploadTicket(String authorization) throws IOException, JSONException {
        // There is no status check here. An error body is parsed as JSON too, or becomes {} when
        // the server sends none, so callers must look for the error key themselves.
        return new JSONObject(read(request(url("/me/videos"), "POST", authorization, form("type", "streaming"), FORM)));
    }

    /** Streams the file in 64 KB pieces, telling the percentage sent; stops when cancelled. */
    public int upload(String uploadLink, String path, ProgressListener listener) throws IOException {
        File file = new File(path);
        HttpURLConnection connection = (HttpURLConnection) new URL(uploadLink).openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Content-Type", "video/mp4");
        connection.setDoOutput(true);
        // Fixed-length mode streams without holding the whole file and sends its length as
        // Content-Length, so exactly file.length() bytes must be written.
        connection.setFixedLengthStreamingMode(file.length());
        byte[] buffer = new byte[64 * 1024];
        long sent = 0;
        try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
            // read may fill only part of the buffer, so only count bytes are written. The loop
            // ends when read returns -1 at end of file.
            for (int count; (count = in.read(buffer)) > 0; ) {
                // Checked before each write, so a cancel takes effect within one piece.
                // try-with-resources still closes both streams as the exception leaves.
                if (listener.isCancelled()) {
                    connection.disconnect();
                    throw new CancelOperationException();
                }
                out.write(buffer, 0, count);
                sent += count;
                // Example: a 204800-byte file read in 65536-byte pieces reports 32, 64, 96 and
                // then 100. An empty file writes nothing and reports nothing.
                listener.onProgress(100f * sent / file.length());
            }
        }
        // Read after the output stream is closed, when the whole body has gone out.
        return connection.getResponseCode();
    }

    public int complete(String authorization, String completeUri) throws IOException {
        // No body is passed, so request sets no Content-Type.
        return request(url(completeUri), "DELETE", authorization, null, null).getResponseCode();
    }

    /** Opens a request, with the Authorization header and the body of the given type when given. */
    static HttpURLConnection request(String url, String method, String authorization, byte[] body, String type)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (authorization != null) {
            connection.setRequestProperty("Authorization", authorization);
        }
        // The body is written before returning, so the caller's first getResponseCode only waits
        // for the answer. setDoOutput must come before getOutputStream.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", type);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    /** A form body from name, value pairs. */
    static byte[] form(String... pairs) throws IOException {
        StringBuilder form = new StringBuilder();
        // pairs is read two at a time, so an odd count throws ArrayIndexOutOfBoundsException. Only
        // values are URL-encoded; names go as given. Example: form("type", "streaming") gives
        // type=streaming.
        for (int i = 0; i < pairs.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        return form.toString().getBytes("UTF-8");
    }

    /** The answer's body, from the error stream for an error status ("{}" when there is none). */
    static String read(HttpURLConnection connection) throws IOException {
        // An error status carries its body on the error stream, which may be null.
        InputStream in = StatusCodes.isError(connection.getResponseCode())
                ? connection.getErrorStream() : connection.getInputStream();
        // The "{}" fallback keeps new JSONObject(read(...)) from failing when there is no body.
        return in == null ? "{}" : new String(readAll(in), "UTF-8");
    }

    static byte[] readAll(InputStream in) throws IOException {
        // Closes the stream it was given, whichever one read picked.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Runs until end of stream and keeps every byte in memory, so the whole answer is held
            // at once.
            for (int count; (count = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        }
    }
}
