/*
 * Robolectric tests of the SKU handler that PerfectLib hands out once SdkTestSupport has
 * initialized the SDK, run against the content server that SdkTestSupport provides. Each test
 * starts an asynchronous job with a callback that writes its answer into an AtomicReference or a
 * one-slot array, and await then runs the main looper until that slot is filled or some callback
 * has put an error into the shared failure field. The test then inspects what the job stored by
 * reading the SKU tables through SkuDao on the io scheduler with blocking calls. It also counts
 * the server calls the job made by filtering the server's request log by path. setUp initializes
 * before every test and tearDown releases after it, so every test starts from its own init.
 */
package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renvivel.perfectlib.exceptions.SkuNotFoundException;
import com.renvivel.perfectlib.exceptions.SkuNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuSetNotFoundException;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.cache.CacheStrategyDao;
import app.core.DatabaseAccess;
import app.download2.NetworkTaskManager;
import io.reactivex.schedulers.Schedulers;

/**
 * The SKU jobs of PerfectLib.getSkuHandler(), behind the licence (SdkTestSupport puts the SDK in
 * the state a successful init leaves), against the content server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SkuHandlerTest {

    /**
     * Product guids known to the server. The tests expect LIPSTICK_TOO_NEW to be reported as
     * NOT_SUPPORTED and to fail with SkuNotSupportedException, while the other three download
     * normally.
     */
    private static final String LIPSTICK = "prod-lipstick-velvet";
    private static final String LIPSTICK_TOO_NEW = "prod-lipstick-gloss";
    private static final String EYESHADOW_DUO = "prod-eyeshadow-duo";
    private static final String HAIR_DYE = "prod-hairdye-gloss";

    /**
     * Not final, because the cache strategy test initializes the SDK a second time and fetches the
     * handler again from PerfectLib.
     */
    private SkuHandler skuHandler;
    /** The error a callback reported where the test expects success. */
    private final AtomicReference<Throwable> failure = new AtomicReference<>();
    /** The errors of the last downloadProducts, by guid. */
    private volatile Map<String, Throwable> downloadErrors;

    /**
     * Runs before every test, so every test gets a freshly initialized SDK and its own handler.
     */
    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        skuHandler = PerfectLib.getSkuHandler();
    }

    /**
     * Pairs with the initialize in setUp.
     */
    @After
    public void tearDown() {
        SdkTestSupport.release();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void checkNeedToUpdate_isTrueBeforeTheFirstSyncAndFalseAfterIt() {
        // Nothing has been synced yet, so the handler must report that an update is needed.
        assertTrue(checkNeedToUpdate());

        sync();
        // Counts the type requests made so far, so the loop below looks only at the requests sent
        // by the second check.
        int before = requests("/service/sdk/getSkuGUIDsByType").size();

        assertFalse(checkNeedToUpdate());
        // The second check sent each type's stored digest, which the stand-in answered with 304.
        List<String> asked = requests("/service/sdk/getSkuGUIDsByType");
        assertTrue(asked.size() > before);
        // Every request from the second check must carry the stored digest; a request without one
        // would show that the first sync kept no digest for that type.
        for (String request : asked.subList(before, asked.size())) {
            assertTrue(request, request.contains("messagedigest="));
        }
    }

    @Test
    public void checkNeedToUpdateByEffect_asksOnlyForTheEffectsType() {
        // Syncs first so that the lipstick type has a stored digest and the check can come back
        // false.
        sync();
        int before = requests("/service/sdk/getSkuGUIDsByType").size();

        // A one-slot array lets the anonymous callback hand back its answer, and null marks that
        // no answer has come yet.
        final Boolean[] result = {null};
        skuHandler.checkNeedToUpdateByEffect(MakeupEffect.LIPSTICK, new SkuHandler.CheckNeedToUpdateCallback() {
            @Override
            public void onSuccess(boolean needToUpdate) {
                result[0] = needToUpdate;
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        // Also stops early if onFailure fires, because await watches the failure field too.
        await(() -> result[0] != null);

        assertFalse(result[0]);
        List<String> asked = requests("/service/sdk/getSkuGUIDsByType");
        // Exactly one more request means the check asked only for the effect's own type; a full
        // check would send one request per type.
        assertEquals(before + 1, asked.size());
        assertTrue(asked.get(asked.size() - 1).contains("type=LIPSTICK"));
    }

    @Test
    public void checkNeedToUpdateWithGuids_tellsUpdatedOutdatedNotFoundAndNotSupported() {
        // Stores LIPSTICK first so that it counts as up to date, while EYESHADOW_DUO is known to
        // the server but never downloaded.
        download(LIPSTICK);

        // Sends four guids, one for each of the four statuses asserted below.
        Map<String, MakeupItemStatus> status = checkWithGuids(Arrays.asList(LIPSTICK, EYESHADOW_DUO, "no-such-product", LIPSTICK_TOO_NEW));

        assertEquals(MakeupItemStatus.UPDATED, status.get(LIPSTICK));
        assertEquals(MakeupItemStatus.OUTDATED, status.get(EYESHADOW_DUO));
        assertEquals(MakeupItemStatus.NOT_FOUND, status.get("no-such-product"));
        assertEquals(MakeupItemStatus.NOT_SUPPORTED, status.get(LIPSTICK_TOO_NEW));
    }

    @Test
    public void checkNeedToUpdateWithSkuSetGuids_tellsAnUnknownSetFromAnOutdatedOne() {
        // Holds the status map from the callback; await polls it until it is set.
        final AtomicReference<Map<String, MakeupItemStatus>> result = new AtomicReference<>();
        skuHandler.checkNeedToUpdateWithSkuSetGuids(Arrays.asList("skuset-lip-duo", "no-such-set"), new SkuHandler.CheckNeedToUpdateWithGuidsCallback() {
            @Override
            public void onSuccess(Map<String, MakeupItemStatus> map) {
                result.set(map);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);

        // A set the server doesn't know is NOT_FOUND, whereas a known set that was never
        // downloaded is OUTDATED.
        assertEquals(MakeupItemStatus.NOT_FOUND, result.get().get("no-such-set"));
        assertEquals(MakeupItemStatus.OUTDATED, result.get().get("skuset-lip-duo"));
    }

    @Test
    public void syncServer_downloadsEveryTypeReportsProgressUpToOneAndListsTheProducts() {
        // sync returns the progress values in the order the callback reported them.
        List<Double> progress = sync();

        // The delta of 0.0 demands exactly 1.0 as the last value, not merely something close to
        // it.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
        // Compares each value with the one before it, so the sequence may repeat but never drop;
        // for example [0.2, 0.5, 0.5, 1.0] passes and [0.2, 0.6, 0.4, 1.0] fails.
        for (int i = 1; i < progress.size(); i++) {
            assertTrue("progress went back: " + progress, progress.get(i) >= progress.get(i - 1));
        }
        List<ProductInfo> lipsticks = list(MakeupEffect.LIPSTICK);
        assertEquals(Collections.singletonList(LIPSTICK), guids(lipsticks));
        // The product mask lets two of the three lipstick shades show.
        assertEquals(Arrays.asList("item-lipstick-ruby", "item-lipstick-rose"), skuGuids(lipsticks.get(0)));
        // After a full sync the lipstick list is reported OK.
        assertEquals(SkuHandler.ListStatus.OK, skuHandler.getListStatusByEffect(MakeupEffect.LIPSTICK));
    }

    @Test
    public void syncServerByEffect_syncsOnlyTheEffectsType() {
        // Set to true by onSuccess; null means the sync hasn't finished yet.
        final Boolean[] done = {null};
        skuHandler.syncServerByEffect(MakeupEffect.BLUSH, new SkuHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            // Progress isn't checked here.
            @Override
            public void progress(double progress) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> done[0] != null);

        // Only the blush product was stored.
        assertEquals(Collections.singletonList("prod-blush-soft"), guids(list(MakeupEffect.BLUSH)));
        // The lipstick type wasn't synced, so its list stays empty.
        assertTrue(list(MakeupEffect.LIPSTICK).isEmpty());
    }

    @Test
    public void cancel_stopsASyncWithoutReportingAndStoresNothing() {
        // Collects any success or failure report; a canceled sync must leave the list empty.
        final List<String> events = new ArrayList<>();
        Cancelable cancelable = skuHandler.syncServer(new SkuHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void progress(double progress) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                events.add("failure " + throwable);
            }
        });
        // Cancels right after syncServer returns, before any looper run, so the sync is stopped at
        // its very start.
        cancelable.cancel();
        // Gives any callback that would still fire a second to do so before the list is checked.
        waitAWhile();

        assertTrue(cancelable.isCanceled());
        assertEquals(Collections.emptyList(), events);
        // An empty lipstick list shows that nothing from the canceled sync reached the database.
        assertTrue(list(MakeupEffect.LIPSTICK).isEmpty());
    }

    @Test
    public void downloadProducts_returnsTheProductsWithTheirSkusAndReportsProgressUpToOne() {
        // Collects every progress value so that the last one can be checked.
        final List<Double> progress = new ArrayList<>();
        final AtomicReference<Map<String, ProductInfo>> products = new AtomicReference<>();
        final AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        skuHandler.downloadProducts(Arrays.asList(LIPSTICK, EYESHADOW_DUO), new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double value) {
                progress.add(value);
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                products.set(productInfos);
                errors.set(productGUIDErrs);
            }
        });
        await(() -> products.get() != null);

        // The error map is the assertion message, so a failure shows which guid went wrong and
        // why.
        assertEquals(errors.get().toString(), 0, errors.get().size());
        // Compared as sets, because the order of the map's keys is not checked.
        assertEquals(new java.util.HashSet<>(Arrays.asList(LIPSTICK, EYESHADOW_DUO)), products.get().keySet());
        // Each product comes with all its SKUs (no product mask is synced yet).
        assertEquals(Arrays.asList("item-lipstick-ruby", "item-lipstick-rose", "item-lipstick-coral"), skuGuids(products.get().get(LIPSTICK)));
        assertEquals(Arrays.asList("item-eyeshadow-taupe", "item-eyeshadow-plum"), skuGuids(products.get().get(EYESHADOW_DUO)));
        // The last reported progress must be exactly 1.0.
        assertEquals(1.0, progress.get(progress.size() - 1), 0.0);
        // The products must also be in the database, not just in the callback's map.
        assertTrue(stored(LIPSTICK) && stored(EYESHADOW_DUO));
    }

    @Test
    public void downloadSkuSets_storesTheSetWithItsProductsAndAnErrorForAnUnknownSet() {
        // A CopyOnWriteArrayList lets contains and toString read the list while another thread
        // adds to it, without a ConcurrentModificationException.
        final List<Double> progress = new java.util.concurrent.CopyOnWriteArrayList<>();
        final AtomicReference<Map<String, SkuSetInfo>> sets = new AtomicReference<>();
        final AtomicReference<Map<String, Throwable>> errors = new AtomicReference<>();
        skuHandler.downloadSkuSets(Arrays.asList("skuset-lip-duo", "no-such-set"), new SkuHandler.DownloadSkuSetsCallback() {
            @Override
            public void progress(double value) {
                progress.add(value);
            }

            @Override
            public void onComplete(Map<String, SkuSetInfo> skuSetInfos, Map<String, Throwable> skuSetGUIDErrs) {
                sets.set(skuSetInfos);
                errors.set(skuSetGUIDErrs);
            }
        });
        await(() -> sets.get() != null);

        // The unknown set is left out of the result map and shows up only in the error map.
        assertEquals(Collections.singleton("skuset-lip-duo"), sets.get().keySet());
        // The lip duo set holds two items.
        assertEquals(2, sets.get().get("skuset-lip-duo").getItems().size());
        assertTrue(errors.get().get("no-such-set") instanceof SkuSetNotFoundException);
        // The unknown set counts as done, so the progress reaches one.
        assertTrue(progress.toString(), progress.contains(1.0));
        // The downloaded set is now listed under the lipstick effect.
        assertEquals(Collections.singletonList("skuset-lip-duo"), skuSetGuids(skuSetList(MakeupEffect.LIPSTICK)));
    }

    @Test
    public void queries_findTheDownloadedProductsSkusAndSets() {
        // A full sync stores the products, SKUs and sets that the queries below look up.
        sync();

        // The unknown guid is simply dropped from the list and is not reported as an error.
        List<ProductInfo> byGuid = productInfos(Arrays.asList(LIPSTICK, "no-such-product"));
        assertEquals(Collections.singletonList(LIPSTICK), guids(byGuid));

        final AtomicReference<List<SkuInfo>> skus = new AtomicReference<>();
        // The method reference serves as the one-method callback, and no SKU set means the query
        // hasn't answered yet.
        skuHandler.getSkuInfosWithGuids(Arrays.asList("item-lipstick-rose", "item-blush-pink", "no-such-sku"), skus::set);
        await(() -> skus.get() != null);
        List<String> skuGuids = new ArrayList<>();
        for (SkuInfo skuInfo : skus.get()) {
            skuGuids.add(skuInfo.getGuid());
        }
        // Compared as sets, since the order of the returned SKUs isn't checked; the unknown SKU is
        // dropped.
        assertEquals(new java.util.HashSet<>(Arrays.asList("item-lipstick-rose", "item-blush-pink")), new java.util.HashSet<>(skuGuids));
        for (SkuInfo skuInfo : skus.get()) {
            // Each SKU names its own product, so the lipstick items belong to LIPSTICK and the
            // blush item belongs to prod-blush-soft.
            assertEquals(skuInfo.getGuid().startsWith("item-lipstick") ? LIPSTICK : "prod-blush-soft", skuInfo.getProductGuid());
        }

        final AtomicReference<List<SkuSetInfo>> sets = new AtomicReference<>();
        // A known set and an unknown one; only the known set comes back.
        skuHandler.getSkuSetInfosWithGuids(Arrays.asList("skuset-eye-trio", "no-such-set"), sets::set);
        await(() -> sets.get() != null);
        assertEquals(Collections.singletonList("skuset-eye-trio"), skuSetGuids(sets.get()));
    }

    @Test
    public void vtoDetail_givesTheSkusPalettesAndPatterns() {
        // downloadAll fails the test if any of the products reports an error.
        List<ProductInfo> downloaded = downloadAll(Arrays.asList(LIPSTICK, EYESHADOW_DUO));
        // sku throws an AssertionError if the product or the shade is missing from the download.
        SkuInfo ruby = sku(downloaded, LIPSTICK, "item-lipstick-ruby");
        SkuInfo taupe = sku(downloaded, EYESHADOW_DUO, "item-eyeshadow-taupe");

        // A lipstick shade: one palette (the shade's colour) on the product's pattern, which in
        // turn offers every shade of the product.
        List<VtoPalette> rubyPalettes = vto(ruby.getVtoDetail()::getPalettes);
        // vto turns the getPalettes method reference into a blocking call that returns the
        // callback's list.
        assertEquals(Collections.singletonList("item-lipstick-ruby"), vtoGuids(rubyPalettes));
        assertEquals("Ruby", rubyPalettes.get(0).getName());
        assertEquals(Collections.singletonList(0xFFB0172F), rubyPalettes.get(0).getColors());
        List<VtoPattern> rubyPatterns = vto(ruby.getVtoDetail()::getPatterns);
        assertEquals(Collections.singletonList("pattern-lip-full"), vtoGuids(rubyPatterns));
        assertEquals("Full lips", rubyPatterns.get(0).getName());
        // The pattern lists all three shades of the product, in the product's order, not just the
        // shade it was reached from.
        assertEquals(Arrays.asList("item-lipstick-ruby", "item-lipstick-rose", "item-lipstick-coral"),
                vtoGuids(vto(rubyPatterns.get(0)::getPalettes)));

        // An eyeshadow duo splits into sub-palettes, one per colour with the pattern it takes.
        List<VtoPalette> taupePalettes = vto(taupe.getVtoDetail()::getPalettes);
        // Each sub-palette's guid is the SKU guid with a suffix, _0 and _1, one for each colour of
        // the duo.
        assertEquals(Arrays.asList("item-eyeshadow-taupe_0", "item-eyeshadow-taupe_1"), vtoGuids(taupePalettes));
        assertEquals(Collections.singletonList(0xFFA1887F), taupePalettes.get(0).getColors());
        assertEquals(Collections.singletonList(0xFF5D4037), taupePalettes.get(1).getColors());
        // The second colour is applied with the crease pattern.
        assertEquals(Collections.singletonList("pattern-eye-crease"), vtoGuids(vto(taupePalettes.get(1)::getPatterns)));
        List<VtoPattern> taupePatterns = vto(taupe.getVtoDetail()::getPatterns);
        assertEquals(Arrays.asList("pattern-eye-lid", "pattern-eye-crease"), vtoGuids(taupePatterns));
        // The lid pattern offers the first sub-palette (_0) of each eyeshadow SKU, from both taupe
        // and plum.
        assertEquals(Arrays.asList("item-eyeshadow-taupe_0", "item-eyeshadow-plum_0"), vtoGuids(vto(taupePatterns.get(0)::getPalettes)));
    }

    @Test
    public void deleteProducts_deleteSkuSets_andClearAll_removeWhatTheyName() {
        // Syncs everything first so that there are products and sets to delete.
        sync();

        // One flag per deletion; await waits for both, since the two jobs may finish in either
        // order.
        final boolean[] deleted = {false, false};
        skuHandler.deleteProducts(Collections.singletonList(LIPSTICK), () -> deleted[0] = true);
        skuHandler.deleteSkuSets(Collections.singletonList("skuset-eye-trio"), () -> deleted[1] = true);
        await(() -> deleted[0] && deleted[1]);

        assertTrue(productInfos(Collections.singletonList(LIPSTICK)).isEmpty());
        // The hair dye product is still listed, so the deletion removed only the product it named.
        assertEquals(Collections.singletonList(HAIR_DYE), guids(list(MakeupEffect.HAIR_DYE)));
        // The deleted set no longer shows up under the eyeshadow effect.
        assertTrue(skuSetList(MakeupEffect.EYESHADOW).isEmpty());

        final boolean[] cleared = {false};
        // clearAll removes everything that is stored.
        skuHandler.clearAll(() -> cleared[0] = true);
        await(() -> cleared[0]);

        assertTrue(list(MakeupEffect.HAIR_DYE).isEmpty());
        // After clearAll, the handler again reports that an update is needed, just as before the
        // first sync.
        assertTrue(checkNeedToUpdate());
    }

    // ---------------------------------------------------------------- the rules the jobs rest on

    @Test
    public void cacheStrategies_keepOrRenewAStoredSkuThatTheServerHasNewer() {
        // Stores the product, then marks the stored copy as older than the server's, so each
        // strategy has a newer copy to take or to ignore.
        download(LIPSTICK);
        makeStoredCopyOlder(LIPSTICK);
        // Counts the SKU requests made so far, so that the next step can prove CACHE_FIRST asked
        // the server for nothing.
        int asked = requests("/service/sdk/getSkuByGuids").size();

        // CACHE_FIRST: the stored copy, without asking the server.
        assertEquals(1L, useSku(LIPSTICK, DownloadCacheStrategy.CACHE_FIRST).getLastModified());
        assertEquals(asked, requests("/service/sdk/getSkuByGuids").size());

        // CACHE_FIRST_THEN_UPDATE: the stored copy now; the newer one is downloaded in the
        // background and takes its place at the next init.
        assertEquals(1L, useSku(LIPSTICK, DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE).getLastModified());
        // The background download has finished once the cache row reaches DOWNLOADED, yet the row
        // in the database still holds 1.
        await(() -> cacheState(LIPSTICK) == CacheStrategyDao.CacheState.DOWNLOADED);
        assertEquals(1L, storedLastModified(LIPSTICK));
        // A second init applies the downloaded copy, so the handler is fetched again from the new
        // init.
        SdkTestSupport.initialize();
        skuHandler = PerfectLib.getSkuHandler();
        assertTrue(storedLastModified(LIPSTICK) > 1L);

        // UPDATE_FIRST: asks the server, and its newer copy replaces the stored one at once.
        makeStoredCopyOlder(LIPSTICK);
        // Counts again, so the check below sees that UPDATE_FIRST asked the server.
        asked = requests("/service/sdk/getSkuByGuids").size();
        // UPDATE_FIRST hands back the server's newer copy itself, not the stored one.
        assertTrue(useSku(LIPSTICK, DownloadCacheStrategy.UPDATE_FIRST).getLastModified() > 1L);
        assertTrue(requests("/service/sdk/getSkuByGuids").size() > asked);
        assertTrue(storedLastModified(LIPSTICK) > 1L);

        // A SKU that isn't stored is downloaded whatever the strategy.
        assertEquals(EYESHADOW_DUO, useSku(EYESHADOW_DUO, DownloadCacheStrategy.CACHE_FIRST).getSkuGuid());
        // The product that wasn't stored was downloaded and saved even under CACHE_FIRST.
        assertTrue(stored(EYESHADOW_DUO));
    }

    @Test
    public void downloadProducts_ofAnEmptyListCompletesAtOnceWithNothing() {
        // Counts the SKU requests made so far, to prove that an empty list sends none.
        int before = requests("/service/sdk/getSkuByGuids").size();
        final AtomicReference<Map<String, ProductInfo>> products = new AtomicReference<>();
        Cancelable cancelable = skuHandler.downloadProducts(Collections.emptyList(), new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double progress) {
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                products.set(productInfos);
                // With no guids there can be no errors either.
                assertTrue(productGUIDErrs.isEmpty());
            }
        });
        await(() -> products.get() != null);

        assertTrue(products.get().isEmpty());
        // Completing at once doesn't mark the Cancelable as canceled.
        assertFalse(cancelable.isCanceled());
        // The request count hasn't changed, so the empty batch never reached the server.
        assertEquals(before, requests("/service/sdk/getSkuByGuids").size());
    }

    @Test
    public void downloadProducts_ofABatchWithAnUnknownGuidFailsOnlyThatGuid() {
        // One downloadable guid, one guid the server doesn't know and one it doesn't support; only
        // the first may succeed.
        Map<String, ProductInfo> products = downloadProducts(Arrays.asList("prod-mascara-length", "no-such-product", LIPSTICK_TOO_NEW));

        // The error map is the message, so a failure shows why the mascara was missing.
        assertEquals(String.valueOf(downloadErrors), Collections.singleton("prod-mascara-length"), products.keySet());
        assertTrue(String.valueOf(downloadErrors), downloadErrors.get("no-such-product") instanceof SkuNotFoundException);
        assertTrue(String.valueOf(downloadErrors), downloadErrors.get(LIPSTICK_TOO_NEW) instanceof SkuNotSupportedException);
        // Only the product that succeeded is stored.
        assertTrue(stored("prod-mascara-length"));
        assertFalse(stored("no-such-product"));
    }

    @Test
    public void aFailedDownloadFailsOnlyTheProductsThatNeedIt() {
        // The stand-in lists the smudged liner's pattern but answers its mask with 404.
        Map<String, ProductInfo> products = downloadProducts(Arrays.asList(LIPSTICK, "prod-eyeliner-smudged"));

        // The lipstick succeeds although the liner in the same batch fails.
        assertEquals(Collections.singleton(LIPSTICK), products.keySet());
        assertEquals(Collections.singleton("prod-eyeliner-smudged"), downloadErrors.keySet());
        // The product that succeeded is still stored, and the failed one leaves no row.
        assertTrue(stored(LIPSTICK));
        assertFalse(stored("prod-eyeliner-smudged"));
    }

    @Test
    public void aCanceledDownloadStoresNothing() {
        final List<String> events = new ArrayList<>();
        // Records any completion, so the test can check that LIPSTICK was never reported as
        // downloaded.
        Cancelable cancelable = skuHandler.downloadProducts(Collections.singletonList(LIPSTICK), new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double progress) {
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                events.add("complete " + productInfos.keySet());
            }
        });
        // Cancels before any looper run, so the download is stopped at its start.
        cancelable.cancel();
        waitAWhile();

        assertFalse(stored(LIPSTICK));
        // This checks only for a completion that names LIPSTICK; a completion with an empty set
        // would still pass.
        assertFalse(events.contains("complete [" + LIPSTICK + "]"));
    }

    @Test
    public void aProductTheServerNoLongerListsIsRemovedByTheNextSync() {
        download(EYESHADOW_DUO);
        // A product row the server doesn't list, so the next sync should find it stale.
        SkuDetail stale = SkuDetail.builder().setSkuGuid("prod-eyeshadow-gone").setFeatureType("EYE_SHADOW").build();
        // scheduleDirect returns at once, so waitAWhile below gives the insert time to run before
        // the row is checked.
        Schedulers.io().scheduleDirect(() -> SkuDao.insertOrReplace(DatabaseAccess.getWritableDatabase(), stale));
        waitAWhile();
        assertTrue(stored("prod-eyeshadow-gone"));

        // The sync must delete the row the server no longer lists and keep the products it does
        // list.
        sync();

        assertFalse(stored("prod-eyeshadow-gone"));
        assertTrue(stored(EYESHADOW_DUO));
    }

    // ---------------------------------------------------------------- helpers

    private boolean checkNeedToUpdate() {
        // Blocks the test until the handler answers, and fails it through await if onFailure fires
        // instead.
        final Boolean[] result = {null};
        skuHandler.checkNeedToUpdate(new SkuHandler.CheckNeedToUpdateCallback() {
            @Override
            public void onSuccess(boolean needToUpdate) {
                result[0] = needToUpdate;
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result[0] != null);
        // The slot isn't null here, because await returns only once it is set or a failure has
        // been thrown.
        return result[0];
    }

    /**
     * Returns the status of each guid and fails the test if the handler reports an error.
     */
    private Map<String, MakeupItemStatus> checkWithGuids(List<String> guids) {
        final AtomicReference<Map<String, MakeupItemStatus>> result = new AtomicReference<>();
        skuHandler.checkNeedToUpdateWithGuids(guids, new SkuHandler.CheckNeedToUpdateWithGuidsCallback() {
            @Override
            public void onSuccess(Map<String, MakeupItemStatus> map) {
                result.set(map);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Runs a full sync to its end and returns every progress value in order; a reported failure
     * fails the test.
     */
    private List<Double> sync() {
        final List<Double> progress = new ArrayList<>();
        final Boolean[] done = {null};
        skuHandler.syncServer(new SkuHandler.SyncServerCallback() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }

            @Override
            public void progress(double value) {
                progress.add(value);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> done[0] != null);
        return progress;
    }

    /**
     * Downloads one product and fails the test if it reports an error.
     */
    private void download(String productGuid) {
        downloadAll(Collections.singletonList(productGuid));
    }

    /**
     * The products listed for the effect; an empty list means that effect has nothing stored.
     */
    private List<ProductInfo> list(MakeupEffect effect) {
        final AtomicReference<List<ProductInfo>> result = new AtomicReference<>();
        skuHandler.getListByEffect(effect, new SkuHandler.GetListCallback() {
            @Override
            public void onSuccess(List<ProductInfo> skuList) {
                result.set(skuList);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * The stored products among the guids; unknown guids are left out.
     */
    private List<ProductInfo> productInfos(List<String> guids) {
        final AtomicReference<List<ProductInfo>> result = new AtomicReference<>();
        skuHandler.getProductInfosWithGuids(guids, result::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * The SKU sets listed for the effect.
     */
    private List<SkuSetInfo> skuSetList(MakeupEffect effect) {
        final AtomicReference<List<SkuSetInfo>> result = new AtomicReference<>();
        skuHandler.getSkuSetListByEffect(effect, new SkuHandler.GetSkuSetListCallback() {
            @Override
            public void onSuccess(List<SkuSetInfo> skuSetInfos) {
                result.set(skuSetInfos);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * Lets vto take method references such as getPalettes, whose only parameter is a
     * VtoObject.Callback of the object type.
     */
    private interface VtoCall<T extends VtoObject> {
        void call(VtoObject.Callback<T> callback);
    }

    /**
     * Makes a callback-style VTO query blocking: the callback's list is returned, and a reported
     * error fails the test through await.
     */
    private <T extends VtoObject> List<T> vto(VtoCall<T> call) {
        final AtomicReference<List<T>> result = new AtomicReference<>();
        call.call(new VtoObject.Callback<T>() {
            @Override
            public void onSuccess(List<T> list) {
                result.set(list);
            }

            @Override
            public void onFailure(Throwable throwable) {
                failure.set(throwable);
            }
        });
        await(() -> result.get() != null);
        return result.get();
    }

    /**
     * The guids of the VTO objects, kept in their order, for order-sensitive comparisons.
     */
    private static List<String> vtoGuids(List<? extends VtoObject> objects) {
        List<String> guids = new ArrayList<>();
        for (VtoObject object : objects) {
            guids.add(object.getGuid());
        }
        return guids;
    }

    /**
     * Like downloadProducts, but any per-guid error fails the test, with the error map as the
     * message.
     */
    private List<ProductInfo> downloadAll(List<String> productGuids) {
        List<ProductInfo> products = new ArrayList<>(downloadProducts(productGuids).values());
        assertTrue(downloadErrors.toString(), downloadErrors.isEmpty());
        return products;
    }

    /** Downloads the products: those downloaded, by guid; the errors of the others go to downloadErrors. */
    private Map<String, ProductInfo> downloadProducts(List<String> productGuids) {
        final AtomicReference<Map<String, ProductInfo>> products = new AtomicReference<>();
        skuHandler.downloadProducts(productGuids, new SkuHandler.DownloadSkusCallback() {
            @Override
            public void progress(double progress) {
            }

            @Override
            public void onComplete(Map<String, ProductInfo> productInfos, Map<String, Throwable> productGUIDErrs) {
                // Set before products, so by the time await sees the products, downloadErrors
                // already holds this call's errors and not those of an earlier call.
                downloadErrors = productGUIDErrs;
                products.set(productInfos);
            }
        });
        await(() -> products.get() != null);
        return products.get();
    }

    /**
     * Searches the products for the product guid, then searches its items for the SKU guid.
     */
    private static SkuInfo sku(List<ProductInfo> products, String productGuid, String skuGuid) {
        for (ProductInfo product : products) {
            if (product.getGuid().equals(productGuid)) {
                for (SkuInfo sku : product.getItems()) {
                    if (sku.getGuid().equals(skuGuid)) {
                        return sku;
                    }
                }
            }
        }
        // Names the SKU, the product and the list searched, so the failure shows which one was
        // missing.
        throw new AssertionError("no " + skuGuid + " of " + productGuid + " in " + products);
    }

    /** The SKU as the apply path (PhotoMakeup, MakeupCam) takes it under the strategy. */
    private SkuDetail useSku(String productGuid, DownloadCacheStrategy strategy) {
        final AtomicReference<SkuDetail> result = new AtomicReference<>();
        // defer means downloadSku is called only on subscription, so the whole call runs on the io
        // scheduler; its result or its error goes to the fields that await watches.
        io.reactivex.Single.defer(() -> ApplyEffectUtility.downloadSku(productGuid, strategy, Configuration.ImageSource.URL,
                        DownloadCancelable.NOP, NetworkTaskManager.Priority.NORMAL, null))
                .subscribeOn(Schedulers.io())
                .subscribe(result::set, failure::set);
        await(() -> result.get() != null);
        return result.get();
    }

    /** Sets the stored copy's last-modified time to 1, older than any the server has. */
    private static void makeStoredCopyOlder(String productGuid) {
        // Runs the update on the io scheduler and blockingAwait waits until it is done; the table
        // name comes from DatabaseAccess.qualifyTable.
        io.reactivex.Completable.fromRunnable(() -> {
            android.database.sqlite.SQLiteDatabase db = DatabaseAccess.getWritableDatabase();
            db.execSQL("UPDATE " + DatabaseAccess.qualifyTable(db, "Sku") + " SET lastModified = 1 WHERE skuGuid = ?",
                    new Object[]{productGuid});
        }).subscribeOn(Schedulers.io()).blockingAwait();
        // Reads the row back to confirm that the update reached it.
        assertEquals(1L, storedLastModified(productGuid));
    }

    private static long storedLastModified(String productGuid) {
        // get() is called without a check, so the product has to be stored before this is called.
        return io.reactivex.Single.fromCallable(() -> SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), productGuid).get().getLastModified())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The state of the guid's row in the cache-first-then-update table, null without one. */
    private static CacheStrategyDao.CacheState cacheState(String guid) {
        // The row's state is wrapped in an Optional because a Single can't emit null, and it is
        // unwrapped to null after the blocking get.
        return io.reactivex.Single.fromCallable(() -> {
            com.google.common.base.Optional<CacheStrategyDao.CacheRow> row = CacheStrategyDao.findByGuid(guid);
            return java.util.Optional.ofNullable(row.isPresent() ? row.get().state : null);
        }).subscribeOn(Schedulers.io()).blockingGet().orElse(null);
    }

    private static boolean stored(String productGuid) {
        // Reads on the io scheduler and blocks for the answer; true when SkuDao finds a row for
        // the guid.
        return io.reactivex.Single.fromCallable(() -> SkuDao.queryByGuid(DatabaseAccess.getReadableDatabase(), productGuid).isPresent())
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Matches by substring, so a request counts whatever query parameters follow the path.
     */
    private static List<String> requests(String path) {
        List<String> matching = new ArrayList<>();
        for (String request : SdkTestSupport.server().requests()) {
            if (request.contains(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    /**
     * The product guids, kept in the list's order.
     */
    private static List<String> guids(List<ProductInfo> products) {
        List<String> guids = new ArrayList<>();
        for (ProductInfo product : products) {
            guids.add(product.getGuid());
        }
        return guids;
    }

    private static List<String> skuGuids(ProductInfo product) {
        // Turns a missing product into an assertion failure instead of a NullPointerException in
        // the loop.
        assertNotNull(product);
        List<String> guids = new ArrayList<>();
        for (SkuInfo sku : product.getItems()) {
            guids.add(sku.getGuid());
        }
        return guids;
    }

    /**
     * The SKU set guids, kept in the list's order.
     */
    private static List<String> skuSetGuids(List<SkuSetInfo> sets) {
        List<String> guids = new ArrayList<>();
        for (SkuSetInfo set : sets) {
            guids.add(set.getGuid());
        }
        return guids;
    }

    /** Runs the main looper until the condition holds; fails with the error a callback reported meanwhile. */
    private void await(java.util.function.BooleanSupplier condition) {
        // Also stops when a callback has reported an error, so a failed job ends the wait instead
        // of leaving runUntil to loop.
        SdkTestSupport.runUntil(() -> condition.getAsBoolean() || failure.get() != null);
        if (failure.get() != null) {
            throw new AssertionError("the SDK reported a failure", failure.get());
        }
    }

    /** Idles the main looper for a second, so work that would report has had the time to. */
    private static void waitAWhile() {
        // 1_000_000_000 nanoseconds is one second; runUntil keeps running the looper until
        // System.nanoTime passes that end.
        long end = System.nanoTime() + 1_000_000_000L;
        SdkTestSupport.runUntil(() -> System.nanoTime() > end);
    }
}
