/*
 * Drives LookHandler against the content server that SdkTestSupport provides. setUp initializes
 * the SDK and clears all looks, so each test starts with no list, no downloads and no saved
 * digest; tearDown clears again before release. Every LookHandler call is asynchronous. Each
 * helper passes a callback that stores the result or Throwable in an AtomicReference, then runs
 * the main looper with runUntil until it is set, turning a failure into an AssertionError where
 * success is expected. Template and database reads go through onWorker on a separate thread.
 * Server traffic is checked by counting recorded requests before a call and reading the ones after
 * it.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.exceptions.ContentIssueException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.Single;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.DatabaseAccess;
import lookdownload.LookDownloader;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import palette.PatternPaletteInfoDao;

/**
 * LookHandler's jobs as an app calls them once the SDK is initialized, against the content server
 * stand-in's looks (stubs/content-server/data/looks.json): the list and its sync, the update
 * checks, downloading one look or several, deleting and clearing; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LookHandlerTest {
    /**
     * This look downloads fully, with three effects, and its folder and palette-to-pattern links
     * are checked after the download.
     */
    private static final String EVERYDAY = "look-everyday";
    private static final String EVENING = "look-evening";
    /** Needs makeup version 2.0: the stand-in answers it with statusCode 2. */
    private static final String GLOSS = "look-gloss";
    /**
     * The server does not know this guid: downloadLooks reports LookNotFoundException and
     * checkNeedToUpdateWithGuids reports NOT_FOUND.
     */
    private static final String UNKNOWN = "look-nowhere";
    /** A look whose zip brings no template. */
    private static final String BROKEN = "look-broken";
    /** A look whose preset names a blush that its template (and zip) lacks. */
    private static final String PARTIAL = "look-partial";
    /** A look whose zip the download host answers with 404. */
    private static final String LOST = "look-lost";

    private LookHandler lookHandler;

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        lookHandler = PerfectLib.getLookHandler();
        // Clearing here, and not only in tearDown, makes checkNeedToUpdate start true and the list
        // start empty, whatever an earlier run left behind.
        clearAll();
    }

    @After
    public void tearDown() {
        // lookHandler stays null when setUp failed before assigning it, and then there is nothing
        // to clear.
        if (lookHandler != null) {
            clearAll();
        }
        SdkTestSupport.release();
    }

    @Test
    public void syncServer_putsTheServerLooksInTheList() {
        // The request count is taken before the sync, so requestsSince shows only the sync's own
        // requests.
        final int asked = SdkTestSupport.server().requests().size();

        // The helper returns null on success and the Throwable otherwise, so assertNull also
        // prints the error when it fails.
        assertNull(syncServer());

        final Map<String, LookInfo> looks = byGuid(getList());
        assertTrue(looks.keySet().toString(), looks.keySet().containsAll(Arrays.asList(EVERYDAY, EVENING)));
        // A look that needs a newer makeup version gets no metadata row, so the list leaves it out.
        assertFalse(looks.keySet().toString(), looks.containsKey(GLOSS));
        assertEquals("Everyday", looks.get(EVERYDAY).getName());
        assertEquals("Soft peach cheeks and a rose lip.", looks.get(EVERYDAY).getDescription());
        assertFalse(looks.get(EVERYDAY).isDownloaded());
        // Only the end of the URI is checked, so the test does not depend on the server's host or
        // port.
        assertTrue(looks.get(EVERYDAY).getThumbnailURI().endsWith("/look/look-everyday/thumbnail.png"));
        final String requests = requestsSince(asked);
        assertTrue(requests, requests.contains("/service/sdk/getLookList"));
        assertTrue(requests, requests.contains("/service/sdk/getMakeupItemByGuids"));
    }

    @Test
    public void checkNeedToUpdate_isTrueUntilTheListIsSynced() {
        // With no digest saved, after setUp's clearAll, an update is always needed.
        assertTrue(checkNeedToUpdate());
        assertNull(syncServer());
        // The saved digest makes the server answer 304.
        assertFalse(checkNeedToUpdate());
    }

    @Test
    public void checkNeedToUpdate_isTrueWhenTheLanguageChanged() {
        assertNull(syncServer());
        // Changing the locale code alone, with the same saved digest, is enough to require an
        // update.
        locale.LocaleUtils.setLocaleCode("fr_FR");
        try {
            assertTrue(checkNeedToUpdate());
        } finally {
            // flush runs in finally, so it still runs when the assertion fails.
            locale.LocaleUtils.flush();
        }
    }

    @Test
    public void syncServer_again_withNoSkuSync_keepsTheDownloadedLooks() {
        assertNull(syncServer());
        // EVENING is downloaded between two syncs so the test can tell whether the second sync
        // drops it.
        downloadLooks(Collections.singletonList(EVENING), new ArrayList<>());

        // The second sync runs while the server reports nothing new.
        assertFalse(checkNeedToUpdate());
        assertNull(syncServer());

        // EVENING is still stored after that sync.
        assertEquals(1, getLookInfosWithGuids(Collections.singletonList(EVENING)).size());
    }

    @Test
    public void download_storesTheLookWithItsEffects() {
        assertNull(syncServer());
        final LookInfo everyday = byGuid(getList()).get(EVERYDAY);
        // Holds every progress value in the order it was reported.
        final List<Double> progress = new ArrayList<>();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.download(everyday, new LookHandler.DownloadCallback() {
            @Override
            public void progress(double value) {
                progress.add(value);
            }

            @Override
            public void onSuccess() {
                outcome.set(Boolean.TRUE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);

        assertEquals(Boolean.TRUE, outcome.get());
        // The last value is exactly 1.0, since the tolerance is zero.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
        // Starts at 1 so each value is compared with the one before it: the values must never go
        // down.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress goes back: " + progress, progress.get(i) >= progress.get(i - 1));
        }
        // The LookInfo the app holds is updated in place as well as in storage.
        assertTrue(everyday.isDownloaded());
        final List<LookInfo> downloaded = getLookInfosWithGuids(Collections.singletonList(EVERYDAY));
        assertEquals(1, downloaded.size());
        assertEquals("Everyday", downloaded.get(0).getName());

        // The effects of the template: the item's colors at the look's intensities.
        final MakeupData.MakeupLook look = onWorker(() -> TemplateBundle.getLook(EVERYDAY));
        assertNotNull(look);
        final Map<BeautyFeature, MakeupData.LookEffect> effects = new HashMap<>();
        // Effects are keyed by style, so two effects of one style would count as one; the size of
        // 3 also proves the styles are distinct.
        for (MakeupData.LookEffect effect : onWorker(() -> PanelDataCenter.getLookItems(look))) {
            effects.put(effect.getStyle(), effect);
        }
        assertEquals(effects.keySet().toString(), 3, effects.size());
        final MakeupData.LookEffect lipstick = effects.get(BeautyFeature.LIP_STICK);
        assertEquals("pattern-lip-full", lipstick.getExternalPatternGuid());
        assertEquals("item-lipstick-rose", lipstick.getLayerName());
        // Masking with 0xFFFFFF drops the alpha byte, so only the RGB part is compared.
        assertEquals(0xC2566E, lipstick.getColors().get(0).getArgb() & 0xFFFFFF);
        assertEquals(60, lipstick.getColors().get(0).getIntensity());
        assertEquals(35, effects.get(BeautyFeature.BLUSH).getColors().get(0).getIntensity());
        assertTrue(LookDownloader.getLookFolder(EVERYDAY).isDirectory());
        // The palette -> pattern links of the template are stored live.
        assertEquals(Collections.singletonList("pattern-lip-full"), onWorker(() -> PatternPaletteInfoDao.getPatternIds(
                DatabaseAccess.getReadableDatabase2(), "item-lipstick-rose", "", false)));
    }

    @Test
    public void downloadLooks_reportsEachLookAndTellsWhyTheOthersFailed() {
        final List<int[]> progress = new ArrayList<>();
        // Four guids with different outcomes: two that download, one needing a newer makeup
        // version and one the server does not know.
        final DownloadLooksResult result = downloadLooks(Arrays.asList(EVERYDAY, EVENING, GLOSS, UNKNOWN), progress);

        // The sets are compared so the order of the looks does not matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList(EVERYDAY, EVENING)), result.looks.keySet());
        assertTrue(result.looks.get(EVENING).isDownloaded());
        assertTrue(String.valueOf(result.errors.get(GLOSS)), result.errors.get(GLOSS) instanceof LookNotSupportedException);
        assertTrue(String.valueOf(result.errors.get(UNKNOWN)), result.errors.get(UNKNOWN) instanceof LookNotFoundException);
        // Progress starts at 0 done, before any look finishes.
        assertEquals(0, progress.get(0)[0]);
        // Report i must be (i, 4), so the reports count up one at a time without gaps; with four
        // looks that makes five reports, 0 through 4.
        for (int i = 0; i < progress.size(); i++) {
            assertEquals(i, progress.get(i)[0]);
            assertEquals(4, progress.get(i)[1]);
        }
        // The last report is 4 of 4, so failed looks count toward progress too.
        assertEquals(4, progress.get(progress.size() - 1)[0]);
    }

    @Test
    public void downloadLooks_takesTheLocalLooksWithoutAskingTheServer() {
        downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>());
        // Counted after the first download, so only the second call's requests are compared.
        final int asked = SdkTestSupport.server().requests().size();

        final DownloadLooksResult again = downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>());

        assertEquals(Collections.singleton(EVERYDAY), again.looks.keySet());
        // An empty join means the second call sent no request at all.
        assertEquals("", requestsSince(asked));
    }

    @Test
    public void checkNeedToUpdateWithGuids_tellsTheStateOfEachLook() {
        downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>());

        final AtomicReference<Object> outcome = new AtomicReference<>();
        // Only EVERYDAY is downloaded, which is why EVENING comes back OUTDATED and not UPDATED.
        lookHandler.checkNeedToUpdateWithGuids(Arrays.asList(EVERYDAY, EVENING, GLOSS, UNKNOWN),
                new LookHandler.CheckNeedToUpdateWithGuidsCallback() {
                    @Override
                    public void onSuccess(Map<String, MakeupItemStatus> data) {
                        outcome.set(data);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        outcome.set(throwable);
                    }
                });
        SdkTestSupport.runUntil(() -> outcome.get() != null);

        // The reference holds an Object, so the map is cast back unchecked; a Throwable here would
        // fail at the cast.
        @SuppressWarnings("unchecked") final Map<String, MakeupItemStatus> states = (Map<String, MakeupItemStatus>) outcome.get();
        assertEquals(MakeupItemStatus.UPDATED, states.get(EVERYDAY));
        assertEquals(MakeupItemStatus.OUTDATED, states.get(EVENING));
        assertEquals(MakeupItemStatus.NOT_SUPPORTED, states.get(GLOSS));
        assertEquals(MakeupItemStatus.NOT_FOUND, states.get(UNKNOWN));
    }

    @Test
    public void download_ofAZipWithoutTemplate_failsAndStoresNothing() {
        final DownloadLooksResult result = downloadLooks(Collections.singletonList(BROKEN), new ArrayList<>());

        assertTrue(result.looks.isEmpty());
        // A zip without a template is reported as ContentIssueException.
        assertTrue(String.valueOf(result.errors.get(BROKEN)), result.errors.get(BROKEN) instanceof ContentIssueException);
        assertNull(onWorker(() -> TemplateBundle.getLook(BROKEN)));
        // Besides the database rows, the look's folder is removed too.
        assertFalse(LookDownloader.getLookFolder(BROKEN).exists());
    }

    @Test
    public void download_ofATemplateLackingAPart_storesWhatItHasAndInventsNothing() {
        final DownloadLooksResult result = downloadLooks(Collections.singletonList(PARTIAL), new ArrayList<>());

        // The look downloads: its preset keeps both effects, as a look's effects may name patterns
        // and palettes that SKU downloads bring.
        assertEquals(String.valueOf(result.errors), Collections.singleton(PARTIAL), result.looks.keySet());
        final MakeupData.MakeupLook look = onWorker(() -> TemplateBundle.getLook(PARTIAL));
        assertNotNull(look);
        final Map<BeautyFeature, MakeupData.LookEffect> effects = new HashMap<>();
        for (MakeupData.LookEffect effect : onWorker(() -> PanelDataCenter.getLookItems(look))) {
            effects.put(effect.getStyle(), effect);
        }
        // Both effects of the preset are kept, even though the template lacks the blush's pattern.
        assertEquals(effects.keySet().toString(), 2, effects.size());
        assertEquals(55, effects.get(BeautyFeature.LIP_STICK).getColors().get(0).getIntensity());
        assertEquals("pattern-blush-apple", effects.get(BeautyFeature.BLUSH).getExternalPatternGuid());
        // What the template brings is stored; the missing pattern is not made up, and the missing
        // palette is the preset's own colors, tied to no SKU.
        assertNotNull(onWorker(() -> TemplateBundle.getPattern("pattern-lip-full")));
        // A pattern missing from the template is absent, and no placeholder is stored.
        assertNull(onWorker(() -> TemplateBundle.getPattern("pattern-blush-apple")));
        assertEquals("prod-lipstick-velvet", onWorker(() -> TemplateBundle.getPalette("item-lipstick-rose")).getSkuGuid());
        final MakeupData.Palette blush = onWorker(() -> TemplateBundle.getPalette("item-blush-peach"));
        // The missing palette is built from the preset and has an empty SKU guid.
        assertEquals("", blush.getSkuGuid());
        // The palette's colours are loaded by its colour-set guid.
        final List<MakeupData.ColorValue> colors = onWorker(() -> TemplateBundle.loadPaletteColors(blush.getColorSetGuid()));
        assertEquals(1, colors.size());
        assertEquals(0xF4A582, colors.get(0).getArgb() & 0xFFFFFF);
        assertEquals(35, colors.get(0).getIntensity());
    }

    @Test
    public void download_keepsThePatternsWigColoringMode() {
        // A look can be downloaded by guid without a prior sync.
        downloadLooks(Collections.singletonList("look-sculpted"), new ArrayList<>());
        assertEquals("colored", onWorker(() -> TemplateBundle.getPatternTemplate("pattern-hair-full")).getExtraData().wigColoringMode);
    }

    @Test
    public void download_thatFails_reportsTheErrorAndStoresNothing() {
        assertNull(syncServer());
        // LOST comes from the synced list, because download takes a LookInfo and not a guid.
        final LookInfo lost = byGuid(getList()).get(LOST);
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.download(lost, new LookHandler.DownloadCallback() {
            @Override
            public void progress(double value) {
            }

            @Override
            public void onSuccess() {
                outcome.set(Boolean.TRUE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);

        // Any Throwable counts; the test does not depend on which exception a 404 becomes.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof Throwable);
        assertFalse(lost.isDownloaded());
        assertTrue(getLookInfosWithGuids(Collections.singletonList(LOST)).isEmpty());
        assertNull(onWorker(() -> TemplateBundle.getLook(LOST)));
        assertFalse(LookDownloader.getLookFolder(LOST).exists());
        // The other looks still download.
        assertEquals(Collections.singleton(EVERYDAY), downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>()).looks.keySet());
    }

    @Test
    public void downloadLookForSingle_bringsTheLookThatALookSettingNames() {
        final LookSetting setting = new LookSetting.Builder().setLookGuid(EVERYDAY).build();
        // Synchronized, because progress may be reported from a thread other than the test's.
        final List<Double> progress = Collections.synchronizedList(new ArrayList<>());
        final MakeupCam.DownloadAndApplyCallback callback = new MakeupCam.DownloadAndApplyCallback() {
            @Override
            public void downloadProgress(double value) {
                progress.add(value);
            }

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        };

        // What MakeupCam.apply and PhotoMakeup.apply do for a look that isn't downloaded yet.
        final MakeupData.MakeupLook look = onWorker(() -> Single.wrap(ApplyEffectUtility.downloadLookForSingle(setting.getLookGuid(),
                callback, DownloadCacheStrategy.CACHE_FIRST, Configuration.ImageSource.URL, new DownloadCancelable("test"))).blockingGet());

        assertEquals(EVERYDAY, look.getId());
        // At least one progress value reached the MakeupCam callback.
        assertFalse(progress.isEmpty());
        assertEquals(1, getLookInfosWithGuids(Collections.singletonList(EVERYDAY)).size());
        assertEquals(3, onWorker(() -> PanelDataCenter.getLookItems(TemplateBundle.getLook(EVERYDAY))).size());
    }

    @Test
    public void deleteLooks_removesTheDownloadedLook() {
        downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>());
        final boolean[] done = {false};

        // The runnable only marks completion; the checks follow once it has run.
        lookHandler.deleteLooks(Collections.singletonList(EVERYDAY), () -> done[0] = true);
        SdkTestSupport.runUntil(() -> done[0]);

        assertTrue(getLookInfosWithGuids(Collections.singletonList(EVERYDAY)).isEmpty());
        assertNull(onWorker(() -> TemplateBundle.getLook(EVERYDAY)));
        assertFalse(LookDownloader.getLookFolder(EVERYDAY).exists());
    }

    @Test
    public void clearAll_forgetsTheListTheDownloadsAndTheDigest() {
        assertNull(syncServer());
        downloadLooks(Collections.singletonList(EVERYDAY), new ArrayList<>());

        // Clears after both a sync and a download, so the list, the stored look and the digest are
        // all present to be cleared.
        clearAll();

        assertTrue(getList().isEmpty());
        assertNull(onWorker(() -> TemplateBundle.getLook(EVERYDAY)));
        // The digest is gone, so an update is needed again.
        assertTrue(checkNeedToUpdate());
    }

    @Test
    public void getList_duringASync_fails() {
        // The sync is started and not awaited, so getList runs while it is still in progress.
        lookHandler.syncServer(new LookHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.getList(new LookHandler.GetListCallback() {
            @Override
            public void onSuccess(List<LookInfo> lookInfos) {
                outcome.set(lookInfos);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);

        // A list asked for mid-sync fails with IllegalStateException and returns no partial list.
        assertTrue(String.valueOf(outcome.get()), outcome.get() instanceof IllegalStateException);
    }

    private Throwable syncServer() {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.syncServer(new LookHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                outcome.set(Boolean.TRUE);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);
        // Boolean.TRUE marks success, so anything that is not a Throwable maps to null.
        return outcome.get() instanceof Throwable ? (Throwable) outcome.get() : null;
    }

    private boolean checkNeedToUpdate() {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.checkNeedToUpdate(new LookHandler.CheckNeedToUpdateCallback() {
            @Override
            public void onSuccess(boolean needToUpdate) {
                outcome.set(needToUpdate);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            throw new AssertionError("checkNeedToUpdate failed", (Throwable) outcome.get());
        }
        // The value is boxed as an Object to share one reference with the failure case, then
        // unboxed here.
        return (Boolean) outcome.get();
    }

    private List<LookInfo> getList() {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        lookHandler.getList(new LookHandler.GetListCallback() {
            @Override
            public void onSuccess(List<LookInfo> lookInfos) {
                outcome.set(lookInfos);
            }

            @Override
            public void onFailure(Throwable throwable) {
                outcome.set(throwable);
            }
        });
        SdkTestSupport.runUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof Throwable) {
            throw new AssertionError("getList failed", (Throwable) outcome.get());
        }
        @SuppressWarnings("unchecked") final List<LookInfo> looks = (List<LookInfo>) outcome.get();
        return looks;
    }

    private List<LookInfo> getLookInfosWithGuids(List<String> guids) {
        final AtomicReference<List<LookInfo>> outcome = new AtomicReference<>();
        // This callback has a single method, which the method reference fills.
        lookHandler.getLookInfosWithGuids(guids, outcome::set);
        SdkTestSupport.runUntil(() -> outcome.get() != null);
        return outcome.get();
    }

    /**
     * onComplete sets looks and errors together, and a non-null looks marks completion.
     */
    private DownloadLooksResult downloadLooks(List<String> guids, final List<int[]> progress) {
        final DownloadLooksResult result = new DownloadLooksResult();
        lookHandler.downloadLooks(guids, new LookHandler.DownloadLooksCallback() {
            @Override
            public void progress(int cur, int total) {
                progress.add(new int[]{cur, total});
            }

            @Override
            public void onComplete(Map<String, LookInfo> successfulLookInfo, Map<String, Throwable> failedLookInfo) {
                // Both maps are assigned in the same callback, so once looks is set, errors has
                // been set too.
                result.looks = successfulLookInfo;
                result.errors = failedLookInfo;
            }
        });
        SdkTestSupport.runUntil(() -> result.looks != null);
        return result;
    }

    private void clearAll() {
        final boolean[] cleared = {false};
        // The runnable only marks completion, and the wait spins the main looper until it runs.
        lookHandler.clearAll(() -> cleared[0] = true);
        SdkTestSupport.runUntil(() -> cleared[0]);
    }

    /** Runs a job on a thread of its own (the SDK's database reads refuse the main thread), idling the main looper meanwhile. */
    private static <T> T onWorker(Callable<T> job) {
        // Holds the value, NOTHING or a WorkerFailure; null means the job has not finished.
        final AtomicReference<Object> outcome = new AtomicReference<>();
        new Thread(() -> {
            try {
                final T value = job.call();
                // A null result is stored as NOTHING, because null would mean the job is still
                // running.
                outcome.set(value != null ? value : NOTHING);
            } catch (Throwable e) {
                // Wrapping the Throwable keeps a job that returns an exception as its value from
                // passing for a failure.
                outcome.set(new WorkerFailure(e));
            }
        }).start();
        // The main looper keeps running while the worker runs, so work posted to it can proceed.
        SdkTestSupport.runUntil(() -> outcome.get() != null);
        if (outcome.get() instanceof WorkerFailure) {
            throw new AssertionError("worker job failed", ((WorkerFailure) outcome.get()).cause);
        }
        // NOTHING is turned back into null here.
        @SuppressWarnings("unchecked") final T value = outcome.get() == NOTHING ? null : (T) outcome.get();
        return value;
    }

    /**
     * A private sentinel that no job can return, so it is not mistaken for a result.
     */
    private static final Object NOTHING = new Object();

    /**
     * Marks a job that threw and carries its Throwable to the test thread.
     */
    private static final class WorkerFailure {
        final Throwable cause;

        WorkerFailure(Throwable cause) {
            this.cause = cause;
        }
    }

    /**
     * When two LookInfos share a guid, the later one replaces the earlier in the map.
     */
    private static Map<String, LookInfo> byGuid(List<LookInfo> looks) {
        final Map<String, LookInfo> map = new HashMap<>();
        for (LookInfo look : looks) {
            map.put(look.getGuid(), look);
        }
        return map;
    }

    private static String requestsSince(int asked) {
        final List<String> requests = SdkTestSupport.server().requests();
        // Takes the requests from index asked to the end, one per line; the result is empty when
        // nothing was asked.
        return String.join("\n", requests.subList(asked, requests.size()));
    }

    private static final class DownloadLooksResult {
        /**
         * Volatile, since onComplete may run on another thread than the one that reads the fields.
         */
        volatile Map<String, LookInfo> looks;
        volatile Map<String, Throwable> errors;
    }
}
