/*
 * Caches five login strings read from SharedPreferences at construction. Getters and setters work
 * on the cached copy, and update() writes all five back at once, so any change is lost unless
 * update() is called.
 */
package com.star.video.vlogstar.editor.entity;

import android.content.SharedPreferences;

/**
 * The saved social logins: the Vimeo email, the Snapchat login and password, and the Google
 * account the Snapchat sign-in goes through. Setters change this copy; update() saves it.
 */
public class SocialMediaInfo {
    private final SharedPreferences preferences;
    private String vimeoLogin;
    private String snapchatLogin;
    private String snapchatPass;
    private String googleLogin;
    private String googlePass;

    public SocialMediaInfo(SharedPreferences preferences) {
        this.preferences = preferences;
        // Each absent key reads as null, which the hasSnapchatInfo and hasGoogleInfo checks treat
        // as not saved.
        vimeoLogin = preferences.getString("vimeo_login", null);
        snapchatLogin = preferences.getString("snapchat_login", null);
        snapchatPass = preferences.getString("snapchat_pass", null);
        googleLogin = preferences.getString("google_login", null);
        googlePass = preferences.getString("google_pass", null);
    }

    public void update() {
        // Putting a null string removes that key, so a value cleared here is deleted from storage;
        // apply saves in the background.
        preferences.edit().putString("vimeo_login", vimeoLogin).putString("snapchat_login", snapchatLogin)
                .putString("snapchat_pass", snapchatPass).putString("google_login", googleLogin)
                .putString("google_pass", googlePass).apply();
    }

    public String getVimeoLogin() {
        return vimeoLogin;
    }

    public void setVimeoLogin(String vimeoLogin) {
        this.vimeoLogin = vimeoLogin;
    }

    public void resetVimeo() {
        // Clears only the cached value; the stored email stays until update() runs.
        vimeoLogin = null;
    }

    public boolean hasSnapchatInfo() {
        // Both login and password must be present; either one alone counts as no saved login.
        return snapchatLogin != null && snapchatPass != null;
    }

    public String getSnapchatLogin() {
        return snapchatLogin;
    }

    public void setSnapchatLogin(String snapchatLogin) {
        this.snapchatLogin = snapchatLogin;
    }

    public String getSnapchatPass() {
        return snapchatPass;
    }

    public void setSnapchatPass(String snapchatPass) {
        this.snapchatPass = snapchatPass;
    }

    public boolean hasGoogleInfo() {
        return googleLogin != null && googlePass != null;
    }

    public String getGoogleLogin() {
        return googleLogin;
    }

    public void setGoogleLogin(String googleLogin, String googlePass) {
        // Login and password are set together, so one cannot change without the other.
        this.googleLogin = googleLogin;
        this.googlePass = googlePass;
    }
}
