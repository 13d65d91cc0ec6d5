/*
 * Non-instantiable holder of two nested model classes: MoreAppModel carries only an immutable
 * name, and UpdatedModel has no state at all.
 */
package com.star.video.vlogstar.editor.edit.helpers;

/**
 * Stand-in for the ads and cross-promotion feed: the models of its "more apps" and "update"
 * entries. No feed is loaded, so none is ever made.
 */
public final class AdsUtility {

    private AdsUtility() {
    }

    /** One app of the "more apps" list. */
    public static class MoreAppModel {
        private final String name;

        public MoreAppModel(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    /** An "update available" entry. */
    public static class UpdatedModel {
    }
}
