/*
 * Keeps the user's app-wide switches and one-time markers in one private SharedPreferences file.
 * Every getter reads straight from the preferences and every setter writes with apply(), so the
 * only value held in memory is the old-user flag. restore() reads that flag and sync() writes it.
 * The answers for GIF sharing and watermark removal both come from ProStatusController.isPro.
 */
package com.star.video.vlogstar.editor;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.ProStatusController;

/**
 * The user's app-wide flags, kept in the "user_configs" preferences that UserInfoBackupAgent backs
 * up, so they survive a reinstall.
 */
public class AppComponent {
    /**
     * The file name the backup agent must use; renaming it leaves every stored value behind.
     */
    public static final String PREFS = "user_configs";
    static final String OLD_USER = "old_user";
    final SharedPreferences prefs;
    /**
     * Stays false until restore() runs; sync() alone never changes it.
     */
    boolean oldUser;

    AppComponent(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Nothing is held open: every flag is written when it changes. */
    public void release() {
    }

    /** True when the flags were already written by an earlier start, here or on a restored device. */
    public boolean isOldUser() {
        return oldUser;
    }

    /** Reads whether an earlier start marked the user, e.g. after the backup agent restored the flags. */
    public void restore() {
        // If sync() ran before restore() on a first start, this already reads true, so the order
        // of the two calls decides whether a new user counts as old.
        oldUser = prefs.getBoolean(OLD_USER, false);
    }

    /** Marks the user in the flags, so the next start (or a restore from backup) counts as an old user. */
    public void sync() {
        prefs.edit().putBoolean(OLD_USER, true).apply();
    }

    public boolean isSaveToGallery() {
        // False until setSaveToGallery(true) has been called.
        return prefs.getBoolean("save_to_gallery", false);
    }

    public boolean isSaveToGalleryEnabled() {
        return isSaveToGallery();
    }

    public void setSaveToGallery(boolean enabled) {
        prefs.edit().putBoolean("save_to_gallery", enabled).apply();
    }

    public boolean isProUnlocked() {
        return ProStatusController.isPro(this);
    }

    /** Toolbar features are on until the user switches them off; keyed by the feature's name. */
    public boolean isFeatureEnabled(Enum<?> feature) {
        // The key is built from the enum constant's name, so renaming a constant loses its stored
        // value and the feature reads as on again.
        return prefs.getBoolean("feature_" + feature.name(), true);
    }

    public void setFeatureEnabled(Enum<?> feature, boolean enabled) {
        prefs.edit().putBoolean("feature_" + feature.name(), enabled).apply();
    }

    /** The editor's toolbar tools by name, comma-separated, in the user's order (ToolbarItemLoader). */
    public String getToolbarOrder() {
        // An empty string when no order has been stored.
        return prefs.getString("toolbar_order", "");
    }

    public void setToolbarOrder(String order) {
        prefs.edit().putString("toolbar_order", order).apply();
    }

    /** The camera in use is reported once per install. */
    public boolean shouldReportCamera() {
        // True until markCameraReported() has been called once; no call here sets it back to
        // false.
        return !prefs.getBoolean("camera_reported", false);
    }

    public void markCameraReported() {
        prefs.edit().putBoolean("camera_reported", true).apply();
    }

    /** GIF sharing is part of Pro; a reward could unlock it, but no ad host answers (see requestGifUnlock). */
    public boolean isGifUnlocked() {
        return isProUnlocked();
    }

    /** Would show a rewarded ad to unlock GIF sharing; the ads stand-in shows none and grants no reward. */
    public void requestGifUnlock() {
    }

    /** Watermark removal is offered (through the share dialog) to Pro users; others are sent to purchase it. */
    public boolean isWatermarkRemovalOffered() {
        return isProUnlocked();
    }

    public boolean isFirstClipAdded() {
        // False until setFirstClipAdded(true) is written.
        return prefs.getBoolean("first_clip_added", false);
    }

    public void setFirstClipAdded(boolean added) {
        prefs.edit().putBoolean("first_clip_added", added).apply();
    }
}
