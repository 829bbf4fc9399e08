package com.selviren.mobile.sdk.api.standalonewebview;

import static org.junit.Assert.fail;

import android.content.pm.ApplicationInfo;

import app.config.LogLevel;

import com.selviren.mobile.sdk.core.log.Logger;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The SDK's log in tests: the app runs as a debuggable build with the SDK logging everything, so
 * its debug lines (the analytics events among them) can be read.
 */
public final class SdkLog {

    private static final String TAG = "KlarnaMobileSDK";

    private SdkLog() {
    }

    public static void verbose() {
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.INSTANCE.setLevel(LogLevel.Verbose);
    }

    public static void reset() {
        Logger.INSTANCE.setLevel(LogLevel.Error);
        RuntimeEnvironment.getApplication().getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
    }

    public static boolean contains(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Waits (up to 10 s) for a log line that holds all the texts, and gives it.
     */
    public static String await(String... texts) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(TAG)) {
                boolean all = true;
                for (String text : texts) {
                    all &= item.msg.contains(text);
                }
                if (all) {
                    return item.msg;
                }
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no log line holds " + String.join(", ", texts));
            }
            StandalonePage.idle();
            Thread.sleep(10);
        }
    }
}
