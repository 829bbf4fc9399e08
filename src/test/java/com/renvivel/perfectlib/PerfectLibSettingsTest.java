/*
 * Checks PerfectLib's settings against an SDK that SdkTestSupport initializes before each test.
 * tearDown turns both log sinks off and resets the SDK, so nothing a test sets carries into the
 * next one. Every asynchronous SDK call is waited on the same way: its callback sets a flag or an
 * AtomicReference, and SdkTestSupport.runUntil keeps running until that value is set. Requests are
 * checked against the list the test server records, sliced from a count taken before the call, so
 * only requests sent by that call are looked at.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.util.Log;
import android.util.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The SDK's settings and the rules they check: locale and country codes (and the requests that
 * carry them), the cache size and the cache trim it drives, the SDK's log to logcat and to a file,
 * the init result, and preview mode, which stays behind the licence.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PerfectLibSettingsTest {

    /**
     * Product GUIDs that the server's SKU data holds; the sync and download helpers below store
     * products under these ids.
     */
    private static final String LIPSTICK = "prod-lipstick-velvet";
    private static final String BLUSH = "prod-blush-soft";

    @Before
    public void setUp() {
        // Each test starts from an initialized SDK; settingsNeedAnInitializedSdk releases it
        // itself to test the opposite case.
        SdkTestSupport.initialize();
    }

    @After
    public void tearDown() {
        // Both sinks are switched off before the reset, so a test that enabled logging leaves no
        // logcat or file output running into the next test.
        PerfectLib.disableLogcat();
        PerfectLib.disabledFileLogger();
        // Runs last, after the log sinks are off.
        SdkTestSupport.freshProcess();
    }

    @Test
    public void countryAndLocaleCodesMustMatchTheirFormsAndGoWithTheRequests() {
        // Only a two-letter code is taken: "TWN" is too long, "t1" has a digit and "" is empty.
        // Each refused call leaves the last accepted value in place, which the getter confirms at
        // the end.
        assertTrue(PerfectLib.setCountryCode("TW"));
        assertFalse(PerfectLib.setCountryCode("TWN"));
        assertFalse(PerfectLib.setCountryCode("t1"));
        assertFalse(PerfectLib.setCountryCode(""));
        assertEquals("TW", PerfectLib.getCountryCode());

        // The accepted form is language, underscore, country, each two letters. A hyphen, a
        // three-letter language or null is refused, and "zh_TW" stays.
        assertTrue(PerfectLib.setLocaleCode("zh_TW"));
        assertFalse(PerfectLib.setLocaleCode("zh-TW"));
        assertFalse(PerfectLib.setLocaleCode("zho_TW"));
        assertFalse(PerfectLib.setLocaleCode(null));
        assertEquals("zh_TW", PerfectLib.getLocaleCode());

        // The country goes with the SDK's requests from now on (here the tag sync's).
        int before = SdkTestSupport.server().requests().size();
        // A one-element array lets the anonymous callback set the flag. onFailure sets it too,
        // because only the request that was sent matters here, not the sync's outcome.
        final boolean[] done = {false};
        TagHandler.getInstance().syncServer(new TagHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                done[0] = true;
            }

            @Override
            public void progress(double percentage) {
            }
        });
        SdkTestSupport.runUntil(() -> done[0]);
        List<String> requests = SdkTestSupport.server().requests();
        // Only requests after the count taken before the sync are searched, so an earlier
        // getGenericTag request cannot pass the check. findFirst().get() throws if the sync sent
        // none.
        String tagRequest = requests.subList(before, requests.size()).stream()
                .filter(r -> r.contains("getGenericTag")).findFirst().get();
        assertTrue(tagRequest, tagRequest.contains("country=TW"));
    }

    @Test
    public void maxCacheSizeTakesZeroButNotLess() {
        // Zero is the lowest size accepted.
        PerfectLib.setMaxCacheSize(0);
        assertEquals(0, PerfectLib.getMaxCacheSize());
        try {
            // -1 must throw IllegalArgumentException and leave the earlier 0 in place, which the
            // catch block checks.
            PerfectLib.setMaxCacheSize(-1);
            fail("a negative size was taken");
        } catch (IllegalArgumentException expected) {
            assertEquals(0, PerfectLib.getMaxCacheSize());
        }
    }

    @Test
    public void releaseTrimsTheCacheToTheMaxCacheSize() {
        // Two products as the SKU sync stores them (with their images, by URL).
        syncEffect(MakeupEffect.LIPSTICK);
        // syncEffect throws AssertionError from its callback if either sync fails.
        syncEffect(MakeupEffect.BLUSH);
        List<String> both = java.util.Arrays.asList(BLUSH, LIPSTICK);
        // productGuids sorts its result, so "prod-blush-soft" comes before "prod-lipstick-velvet"
        // whatever order the store returns them in.
        assertEquals(both, productGuids(both));

        // Within the size: they stay.
        PerfectLib.setMaxCacheSize(50);
        // The trim is observed across a release and a new init. At size 50 both products remain,
        // which shows that the cycle alone deletes nothing.
        SdkTestSupport.release();
        SdkTestSupport.initialize();
        assertEquals(both, productGuids(both));

        // Past the size (zero): the trim deletes every one of them.
        PerfectLib.setMaxCacheSize(0);
        SdkTestSupport.release();
        SdkTestSupport.initialize();
        assertEquals(Collections.emptyList(), productGuids(both));
    }

    @Test
    public void theSdksLogGoesToLogcatAndToTheFileOnlyWhileEnabledAndFromTheirLevel() throws Exception {
        File logFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sdk.log");
        // ShadowLog holds Robolectric's captured Log calls; clearing it makes sdkLines count only
        // lines from the calls that follow.
        ShadowLog.clear();
        listGroups();
        // With neither sink enabled, listGroups writes nothing under TagHandler and no log file
        // gets created.
        assertEquals(0, sdkLines());
        assertFalse(logFile.exists());

        PerfectLib.enableLogcat(Log.INFO);
        // Logcat from INFO and the file from DEBUG, so the file takes at least every line that
        // logcat takes.
        PerfectLib.enableFileLogger(logFile, Log.DEBUG);
        listGroups();
        assertTrue(sdkLines() > 0);
        String written = new String(Files.readAllBytes(logFile.toPath()), StandardCharsets.UTF_8);
        // Each file line holds the level letter, the tag and then the message.
        assertTrue(written, written.contains("I/TagHandler: [listGroups] start"));

        // Logcat from WARN: the info lines stay out of it.
        PerfectLib.enableLogcat(Log.WARN);
        ShadowLog.clear();
        listGroups();
        assertEquals(0, sdkLines());

        PerfectLib.disableLogcat();
        PerfectLib.disabledFileLogger();
        // The length is taken with both sinks off; an unchanged length after the next listGroups
        // shows that nothing was appended.
        long length = logFile.length();
        listGroups();
        assertEquals(0, sdkLines());
        assertEquals(length, logFile.length());
    }

    @Test
    public void theInitResultIsTheDomainThatAnsweredAndItsAnswer() {
        Pair<String, String> result = PerfectLib.getInitResult();
        // first holds the base URL of the domain that answered init; second holds that domain's
        // response text.
        assertEquals(SdkTestSupport.server().baseUrl(), result.first);
        // The answer is JSON text, and it must name the test server's host as heServerDomain.
        assertTrue(result.second, result.second.contains("\"heServerDomain\":\"" + SdkTestSupport.server().host() + "\""));
    }

    @Test
    public void settingsNeedAnInitializedSdk() {
        // Releases the SDK that setUp initialized, so the setter runs on an SDK that is not
        // initialized.
        SdkTestSupport.release();
        try {
            PerfectLib.setCountryCode("US");
            fail("set without init");
        } catch (IllegalStateException expected) {
            // The exact message is checked, not just the exception type.
            assertEquals("Use SDK without initialized.", expected.getMessage());
        }
    }

    @Test
    public void previewModeClearsTheSkuDataAndStaysBehindTheLicence() {
        // downloadProduct fails the test if the download reports any per-GUID error.
        downloadProduct(LIPSTICK);
        assertEquals(Collections.singletonList(LIPSTICK), productGuids(LIPSTICK));
        final boolean[] finished = {false};
        // The callback runs once the switch attempt has ended, whatever its result; the lambda
        // only sets the flag that runUntil waits on.
        PerfectLib.setPreviewMode(true, () -> finished[0] = true);
        SdkTestSupport.runUntil(() -> finished[0]);

        // Switching runs the init request again, which the server refuses: the mode stays off,
        // and the SKU data it cleared first is gone.
        assertFalse(PerfectLib.isPreviewMode());
        assertEquals(Collections.emptyList(), productGuids(LIPSTICK));
        assertTrue(SdkTestSupport.server().requests().stream().anyMatch(r -> r.contains("/service/V2/init")));
    }

    private static int sdkLines() {
        // Counts only the lines logged under the TagHandler tag; SDK lines under other tags are
        // not counted.
        return ShadowLog.getLogsForTag("TagHandler").size();
    }

    private static void listGroups() {
        // Called only for the log lines it writes; success and failure both end the wait.
        final boolean[] done = {false};
        TagHandler.getInstance().listGroups(TagType.LIPSTICK, new TagHandler.ListGroupsCallback() {
            @Override
            public void onSuccess(List<TagGroup> groups) {
                done[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                done[0] = true;
            }
        });
        SdkTestSupport.runUntil(() -> done[0]);
    }

    private static void syncEffect(MakeupEffect effect) {
        final boolean[] synced = {false};
        PerfectLib.getSkuHandler().syncServerByEffect(effect, new SkuHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }

            @Override
            public void progress(double progress) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failed sync throws from the callback instead of setting the flag.
                throw new AssertionError(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> synced[0]);
    }

    private static void downloadProduct(String guid) {
        final AtomicReference<Map<String, ProductInfo>> products = new AtomicReference<>();
        final AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        PerfectLib.getSkuHandler().downloadProducts(Collections.singletonList(guid), new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double value) {
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                // errors is set before products because the wait below watches products only. Once
                // it sees a map there, errors is already set for the check that follows.
                errors.set(productGUIDErrs);
                products.set(productInfos);
            }
        });
        SdkTestSupport.runUntil(() -> products.get() != null);
        // A product stored before (by an earlier download) is not in the answer, but in the store.
        assertTrue(String.valueOf(errors.get()), errors.get().isEmpty());
    }

    private static List<String> productGuids(String guid) {
        return productGuids(Collections.singletonList(guid));
    }

    private static List<String> productGuids(List<String> guids) {
        final AtomicReference<List<ProductInfo>> result = new AtomicReference<>();
        // result::set serves as the callback, so a non-null list marks the end of the query.
        PerfectLib.getSkuHandler().getProductInfosWithGuids(guids, result::set);
        SdkTestSupport.runUntil(() -> result.get() != null);
        List<String> found = new java.util.ArrayList<>();
        for (ProductInfo product : result.get()) {
            found.add(product.getGuid());
        }
        // Sorted so that comparisons with fixed lists don't depend on the order the store returns.
        java.util.Collections.sort(found);
        return found;
    }
}
