package com.renvivel.perfectlib;

/**
 * When run, deletes cached data for the captured usage kind.
 */
final class ServerSyncRunnable implements Runnable {
    private final Analytics.UsageWriter.UsageKind target;

    private ServerSyncRunnable(Analytics.UsageWriter.UsageKind target) {
        this.target = target;
    }

    public static Runnable createServerSyncRunnable(Analytics.UsageWriter.UsageKind target) {
        return new ServerSyncRunnable(target);
    }

    @Override
    public void run() {
        CacheCleaner.deleteByUsageKind(target);
    }
}
