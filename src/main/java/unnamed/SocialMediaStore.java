/*
 * Hands out SocialMediaInfo objects backed by the private "social_media" preferences.
 */
package unnamed;

import android.content.Context;

import com.star.video.vlogstar.editor.VlogStarApp;
import com.star.video.vlogstar.editor.entity.SocialMediaInfo;

/**
 * Where the saved social logins live: the app's "social_media" preferences.
 */
public class SocialMediaStore {
    private static final SocialMediaStore INSTANCE = new SocialMediaStore();

    public static SocialMediaStore getInstance() {
        return INSTANCE;
    }

    /** The saved logins as they are now; changes are kept by SocialMediaInfo.update(). */
    public SocialMediaInfo getSocialMediaInfo() {
        // A new object is built on each call, so it reflects whatever the preferences hold at that
        // moment.
        return new SocialMediaInfo(VlogStarApp.getAppContext()
                .getSharedPreferences("social_media", Context.MODE_PRIVATE));
    }
}
