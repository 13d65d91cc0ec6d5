/*
 * Makes form-encoded POST calls through VimeoApi's request helpers and turns each JSON reply into
 * a session and friend list, a media id, or nothing. login must succeed first, because upload and
 * share send the username and auth token it stores in static fields. A share is two calls: upload
 * returns the media id that share then sends to the recipients.
 */
package unnamed;

import android.util.Base64;

import com.star.video.vlogstar.editor.entity.SnapchatFriendManager;
import com.star.video.vlogstar.editor.exception.AuthServerException;
import com.star.video.vlogstar.editor.exception.SnapchatApiException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.util.List;

/**
 * The app's Snapchat client: logs in with the token of the Google sign-in, uploads a video and
 * sends it to the chosen friends or the story. The API's base URL is the setting (system property)
 * "snapchat.api.url". A wrong login is an AuthServerException, any other failure a
 * SnapchatApiException.
 */
public class SnapchatShareHelper {
    /**
     * Static, so one session is shared by every caller until the next login replaces it.
     */
    private static String username;
    private static String authToken;

    /** Keeps the session and gives the account's friends to SnapchatFriendManager. */
    public static void login(String login, String password, String gaeToken) throws Exception {
        JSONObject answer = call("/loq/login", VimeoApi.form("username", login, "password", password,
                "gae_token", gaeToken), VimeoApi.FORM);
        username = login;
        authToken = answer.getString("auth_token");
        SnapchatFriendManager.setFriends(answer.getJSONArray("friends"));
    }

    /** Uploads the video; returns the media id the snaps are sent with. */
    public static String upload(String path) throws Exception {
        // The credentials travel in the query string, form-encoded and read as UTF-8, while the
        // whole video file is read into memory as the body.
        return call("/ph/upload?" + new String(VimeoApi.form("username", username, "auth_token", authToken), "UTF-8"),
                VimeoApi.readAll(new FileInputStream(path)), "video/mp4").getString("media_id");
    }

    /** Sends the uploaded media to the recipients, with its title, thumbnail and length in seconds. */
    public static void share(String mediaId, List<String> recipients, String title, String thumbnailPath,
                             long durationMs) throws Exception {
        // A null path, or a path to no file, sends an empty string in place of image data.
        String thumbnail = thumbnailPath != null && new File(thumbnailPath).exists()
                ? Base64.encodeToString(VimeoApi.readAll(new FileInputStream(thumbnailPath)), Base64.NO_WRAP) : "";
        call("/loq/send", VimeoApi.form("username", username, "auth_token", authToken, "media_id", mediaId,
                "recipients", new JSONArray(recipients).toString(), "title", String.valueOf(title),
                "thumbnail", thumbnail, "time", String.valueOf(durationMs / 1000f)), VimeoApi.FORM);
    }

    private static JSONObject call(String path, byte[] body, String type) throws Exception {
        HttpURLConnection connection = VimeoApi.request(
                System.getProperty("snapchat.api.url", "https://app.snapchat.com") + path, "POST", null, body, type);
        // 401 is tested before the general error check, so it raises the auth exception rather
        // than the API one.
        if (connection.getResponseCode() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            throw new AuthServerException();
        }
        if (StatusCodes.isError(connection.getResponseCode())) {
            throw new SnapchatApiException();
        }
        // Only a 2xx reply reaches this point, and its body must be a JSON object.
        return new JSONObject(VimeoApi.read(connection));
    }
}
