package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.core.SdkConfigLoader;

/**
 * Init without a readable config.json. A configuration of its own (an instrumented package that
 * does not exist) gives this class a sandbox of its own, so the SDK's config loader runs here
 * afresh: before the SDK knows its application, it can read no config.json, and init fails on
 * that check before any request. A test with a configuration of its own has a sandbox of its own
 * in turn, whose loader reads the config.json that the test writes first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "missingconfig")
public class MissingConfigTest {

    @Test
    public void initWithoutConfigFails() {
        assertFalse(SdkConfigLoader.config.isLoaded());

        final AtomicReference<Throwable> failure = new AtomicReference<>();
        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), new PerfectLib.InitialCallback() {
            @Override
            public void onInitialized(Map<String, Throwable> preloadErrors) {
                failure.set(new AssertionError("initialized without config.json"));
            }

            @Override
            public void onFailure(Throwable t, Map<String, Throwable> preloadErrors) {
                failure.set(t);
            }
        });
        SdkTestSupport.runUntil(() -> failure.get() != null);

        assertTrue(String.valueOf(failure.get()), failure.get() instanceof IOException);
        assertEquals("Can't load config.json from assets.", failure.get().getMessage());
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
    }

    @Test
    @Config(instrumentedPackages = "emptydomains")
    public void initWithEmptyDomainsFails() throws IOException {
        File config = new File(Environment.getExternalStorageDirectory(), "renvivel/mcsdk/config.json");
        config.getParentFile().mkdirs();
        Files.write(config.toPath(), Base64.getEncoder().encode("{\"DOMAINS\":[]}".getBytes(StandardCharsets.UTF_8)));

        final AtomicReference<Throwable> failure = new AtomicReference<>();
        PerfectLib.init(RuntimeEnvironment.getApplication(), SdkTestSupport.defaultConfiguration(), new PerfectLib.InitialCallback() {
            @Override
            public void onInitialized(Map<String, Throwable> preloadErrors) {
                failure.set(new AssertionError("initialized without domains"));
            }

            @Override
            public void onFailure(Throwable t, Map<String, Throwable> preloadErrors) {
                failure.set(t);
            }
        });
        SdkTestSupport.runUntil(() -> failure.get() != null);

        assertTrue(String.valueOf(failure.get()), failure.get() instanceof IllegalArgumentException);
        assertEquals("No domains to init with: DOMAINS in config.json is empty", failure.get().getMessage());
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
    }
}
