/*
 * Guards that throw AssertionError when called on the wrong thread; AppRuntime decides whether the
 * current thread is the main one.
 */
package app.thread;

import app.common.AppRuntime;

public final class ThreadChecks {

    /**
     * AssertionError is thrown directly, so the check runs whether or not Java assertions are
     * enabled.
     */
    public static void assertMainThread() {
        if (isNotMainThread()) {
            throw new AssertionError("You must call this method on the main thread.");
        }
    }

    public static void assertWorkerThread() {
        if (isMainThread()) {
            throw new AssertionError("You must call this method on a worker thread.");
        }
    }

    public static boolean isMainThread() {
        return AppRuntime.isOnMainThread();
    }

    public static boolean isNotMainThread() {
        return !isMainThread();
    }

}
