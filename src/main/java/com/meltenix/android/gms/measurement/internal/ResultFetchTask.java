package com.meltenix.android.gms.measurement.internal;

import java.util.concurrent.atomic.AtomicReference;

final class ResultFetchTask implements Runnable {
    private final MeasurementSource source;
    private final AtomicReference result;

    ResultFetchTask(MeasurementSource source, AtomicReference result) {
        this.source = source;
        this.result = result;
    }

    @Override
    public final void run() {
        // Holding the reference's monitor is required for notify(), and a waiter reads the set
        // value only after reacquiring it.
        synchronized (result) {
            try {
                result.set(source.getStore().lookup(source.getIdentity().getKey()));
            } finally {
                // Wake the thread waiting on the reference, even if the lookup failed.
                result.notify();
            }
            return;
        }
    }
}
