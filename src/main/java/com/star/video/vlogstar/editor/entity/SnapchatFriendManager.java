/*
 * Keeps one process-wide friend list in a static field, which setFriends replaces as a whole.
 */
package com.star.video.vlogstar.editor.entity;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends of the logged-in Snapchat account, as its last login listed them.
 */
public class SnapchatFriendManager {
    private static List<SnapchatFriend> friends = new ArrayList<>();

    public static List<SnapchatFriend> getFriends() {
        // Returns the live list, not a copy.
        return friends;
    }

    /** Takes the login answer's friend list: objects with a "name". */
    public static void setFriends(JSONArray list) throws JSONException {
        List<SnapchatFriend> loaded = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            loaded.add(new SnapchatFriend(list.getJSONObject(i).getString("name")));
        }
        // The new list is swapped in only after every entry has parsed, so a malformed entry
        // leaves the previous friends in place.
        friends = loaded;
    }
}
