package com.ibm.youcamsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.renvivel.perfectlib.PerfectLib;
import com.renvivel.perfectlib.SdkTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import app.resources.ids.IdResources;

/** The app's start: the screen comes up and the SDK's init ends at the licence refusal. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startEndsAtTheLicenceRefusal() {
        SdkTestSupport.server();   // the stand-in, on the port the shipped config.json names (if free)
        SdkTestSupport.freshProcess();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("Starting…", ((TextView) activity.findViewById(IdResources.progressStatusTextview)).getText().toString());
        assertFalse(activity.findViewById(IdResources.btn_main_makeupview).isEnabled());

        SdkTestSupport.runUntil(() -> appLog().stream().anyMatch(line -> line.contains("SDK init failed")));

        // The refusal's own error reaches the app: the stand-in's HTTP 600 as AuthorizationFailedException.
        assertTrue(appLog().toString(), appLog().contains("[onFailure] SDK init failed; error=Authorization failed. statusCode=600"));
        assertTrue(appLog().contains("[onError]"));
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
        // No sync started: the buttons stay disabled.
        assertFalse(((Button) activity.findViewById(IdResources.btn_main_makeupview)).isEnabled());
        assertFalse(((Button) activity.findViewById(IdResources.btn_main_haircareview)).isEnabled());
    }

    private static List<String> appLog() {
        return ShadowLog.getLogsForTag("AppLog").stream().map(item -> item.msg).collect(java.util.stream.Collectors.toList());
    }
}
