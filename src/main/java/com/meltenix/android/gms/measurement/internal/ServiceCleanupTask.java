package com.meltenix.android.gms.measurement.internal;

final class ServiceCleanupTask implements Runnable {
    private final ServiceConnectionHandler handler;

    ServiceCleanupTask(ServiceConnectionHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        // Clearing service first means connect() runs with none set.
        handler.client.service = null;
        handler.client.connect();
    }
}
