package com.ibm.youcamsdk.ui;

import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.resources.ids.IdResources;
import stubs.content.ContentServer;

/**
 * Starts the demo app: launches MainActivity under Robolectric with the content server stand-in
 * running (stubs/content-server, on the port the shipped config.json names) and prints what the
 * screen shows as the run goes: the status text, the progress bar, the two buttons, each toast, and
 * the app's log lines (AppLog). The run ends when the SDK's init has answered; with the shipped
 * config.json the stand-in refuses the init request (the licence check) and the app logs
 * "SDK init failed".
 *
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static final long RUN_SECONDS = 90;

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.create();
        String baseUrl = server.start();
        if (!baseUrl.endsWith(":" + ContentServer.DEFAULT_PORT)) {
            // The shipped config.json names DEFAULT_PORT; the SDK reads this file before its assets.
            server.writeSdkConfig(new File(Environment.getExternalStorageDirectory(), "renvivel/mcsdk/config.json"));
        }
        System.out.println("content server stand-in at " + baseUrl);
        try {
            ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
            run(controller.get(), server);
            controller.pause().stop().destroy();
        } finally {
            server.stop();
        }
    }

    private static void run(MainActivity activity, ContentServer server) throws InterruptedException {
        String screen = null;
        int logLines = 0;
        int toasts = 0;
        int requests = 0;
        String outcome = null;
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(RUN_SECONDS);
        while (outcome == null && System.nanoTime() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String now = describe(activity);
            if (!now.equals(screen)) {
                System.out.println("screen: " + now);
                screen = now;
            }
            List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("AppLog");
            for (; logLines < log.size(); logLines++) {
                String line = log.get(logLines).msg;
                System.out.println("app log: " + line);
                if (line.contains("SDK init failed")) {
                    outcome = "SDK init failed";
                } else if (line.contains("SDK initialized")) {
                    outcome = "SDK initialized";
                }
            }
            // Toasts are shown one at a time here, so the newest one is each new one.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            }
            List<String> asked = server.requests();
            for (; requests < asked.size(); requests++) {
                System.out.println("content server got: " + asked.get(requests));
            }
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + describe(activity));
        System.out.println(outcome != null ? "run ended: " + outcome : "run ended: no answer from the SDK's init in " + RUN_SECONDS + " s");
    }

    private static String describe(MainActivity activity) {
        TextView status = activity.findViewById(IdResources.progressStatusTextview);
        ProgressBar progressBar = activity.findViewById(IdResources.progressBar);
        Button makeup = activity.findViewById(IdResources.btn_main_makeupview);
        Button haircare = activity.findViewById(IdResources.btn_main_haircareview);
        return "\"" + status.getText() + "\""
                + (progressBar.getVisibility() == View.VISIBLE ? ", progress " + progressBar.getProgress() + "%" : ", progress hidden")
                + ", [" + makeup.getText() + "] " + (makeup.isEnabled() ? "enabled" : "disabled")
                + ", [" + haircare.getText() + "] " + (haircare.isEnabled() ? "enabled" : "disabled");
    }
}
