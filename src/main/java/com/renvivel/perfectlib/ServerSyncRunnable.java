/*
 * Runnable that calls CacheCleaner.deleteByType with the UsageWriter.UsageKind captured at
 * creation, so the deletion can be scheduled for later.
 */
package com.renvivel.perfectlib;

import usage.UsageWriter;

final class ServerSyncRunnable implements Runnable {
    private final UsageWriter.UsageKind target;

    private ServerSyncRunnable(UsageWriter.UsageKind target) {
        this.target = target;
    }

    public static Runnable createServerSyncRunnable(UsageWriter.UsageKind target) {
        return new ServerSyncRunnable(target);
    }

    @Override
    public void run() {
        CacheCleaner.deleteByType(target);
    }
}
