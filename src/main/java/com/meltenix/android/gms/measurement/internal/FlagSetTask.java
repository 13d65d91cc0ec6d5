package com.meltenix.android.gms.measurement.internal;

/**
 * Applies the enabled value captured at construction to the updater's target.
 */
final class FlagSetTask implements Runnable {
    private final FlagUpdater updater;
    private final boolean enabled;

    FlagSetTask(FlagUpdater updater, boolean enabled) {
        this.updater = updater;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        updater.target.setEnabled(enabled);
    }
}
