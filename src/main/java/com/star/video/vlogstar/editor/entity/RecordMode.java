/*
 * Camera capture modes, numbered by declaration order.
 */
package com.star.video.vlogstar.editor.entity;

/** The camera screen's capture modes; a mode's value is its place in the mode picker. */
public enum RecordMode {
    VIDEO, TIME_LAPSE, STOP_MO, PHOTO;

    public int getValue() {
        return ordinal();
    }

    public static RecordMode getByValue(int value) {
        // Throws for a value outside 0..3; for example, getByValue(2) is STOP_MO.
        return values()[value];
    }
}
