/*
 * Sets the private static enabled flag of DebouncingOnClickListener back to true through
 * reflection, so the first click in a test is handled; call enable before performing clicks.
 */
package com.star.video.vlogstar.editor;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

/** ButterKnife's debouncer re-enables clicks on the main looper; one left pending by an earlier test never runs. */
public final class Clicks {
    private Clicks() {
    }

    public static void enable() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
    }
}
