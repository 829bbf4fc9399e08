package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.renvivel.perfectlib.exceptions.HairCareSurveySyncingException;
import com.renvivel.perfectlib.exceptions.NoHairCareSurveySettingException;
import com.renvivel.perfectlib.exceptions.NoSurveyResultException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.DatabaseAccess;
import app.haircare.data.HairCareProductDao;
import download.DownloadImage;
import download.DownloadImageDao;

/**
 * HairCareSurvey's jobs as an app calls them once the SDK is initialized: syncServer against the
 * content server stand-in, getSurveyView with the page's part played through its bridge,
 * getRecommendedProducts with the rule script's part played, clearAll; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class HairCareSurveyTest {
    /** The hair-care products of the stand-in's content data (stubs/content-server/data/hair-care.json). */
    private static final List<String> PRODUCTS = Arrays.asList("hc-shampoo-moisture", "hc-conditioner-moisture",
            "hc-shampoo-volume", "hc-mask-repair", "hc-serum-smooth");
    /** What the survey page hands back on submit: the answers of its two questions. */
    private static final String SURVEY_RESULT = "{\"answers\":{\"type\":\"dry\",\"concern\":\"frizz\"},\"locale\":\"en_US\"}";

    /** The survey, once the SDK is initialized (its folders come from the init). */
    private HairCareSurvey survey;

    /**
     * The order matters: the survey's folders come from the init, so initialize runs first.
     * clearAll removes products and survey files left by an earlier test. takeLastScripted
     * discards any rule view recorded earlier, so later null checks concern only this test.
     */
    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        SurveyTestSupport.freshProcess();
        survey = HairCareSurvey.getInstance();
        clearAll();
        ScriptWebViewShadow.takeLastScripted();
    }

    /**
     * Clears the stored products and survey while the SDK is still initialized, then releases it
     * so the next setUp starts a new init.
     */
    @After
    public void tearDown() {
        clearAll();
        SdkTestSupport.release();
    }

    @Test
    public void syncServer_storesTheProductsAndUnpacksTheSurvey() throws Exception {
        // The request log grows over the whole run, so only requests after this index count as
        // this sync's.
        final int asked = SdkTestSupport.server().requests().size();
        final SyncResult sync = sync();

        assertNull(sync.failure);
        // The last reported progress must be exactly 1.0, and the loop below requires each value
        // to be at least the one before it. For example, 0.2, 0.5, 1.0 passes; 0.5, 0.4, 1.0 fails
        // at index 1.
        assertEquals(1.0, sync.progress.get(sync.progress.size() - 1), 0.0);
        for (int i = 1; i < sync.progress.size(); i++) {
            assertTrue("progress goes back: " + sync.progress, sync.progress.get(i) >= sync.progress.get(i - 1));
        }
        assertEquals(new java.util.HashSet<>(PRODUCTS), allProductGuids());
        assertTrue(new File(survey.recommendationDir, "index.html").isFile());
        assertTrue(new File(survey.recommendationDir, "rule.js").isFile());

        // One newline-joined string lets each contains check search every request and print them
        // all on failure.
        final String requests = String.join("\n", SdkTestSupport.server().requests().subList(asked, SdkTestSupport.server().requests().size()));
        assertTrue(requests, requests.contains("/service/V2/getGenericStoreItemList"));
        assertTrue(requests, requests.contains("/service/V2/getGenericStoreItemByGuid"));
        assertTrue(requests, requests.contains("type=SdkHairCareRecommendation"));
        assertTrue(requests, requests.contains("/download/survey/haircare.zip"));
    }

    @Test
    public void syncServer_again_downloadsNeitherUnchangedProductsNorTheSameSurvey() throws Exception {
        // The first sync fills the database and unpacks the survey; only the second sync's
        // requests are examined.
        assertNull(sync().failure);
        final int asked = SdkTestSupport.server().requests().size();

        // On an unchanged server, the second sync still fetches the item list. It must not fetch
        // any item by guid or download the survey archive again, and the stored products stay the
        // same.
        assertNull(sync().failure);

        final String requests = String.join("\n", SdkTestSupport.server().requests().subList(asked, SdkTestSupport.server().requests().size()));
        assertTrue(requests, requests.contains("/service/V2/getGenericStoreItemList"));
        assertFalse(requests, requests.contains("/service/V2/getGenericStoreItemByGuid"));
        assertFalse(requests, requests.contains("/download/survey/"));
        assertEquals(new java.util.HashSet<>(PRODUCTS), allProductGuids());
    }

    @Test
    public void syncServer_withFileImages_downloadsTheThumbnails() throws Exception {
        // Initializes again with the FILE image source, which makes a sync download each product's
        // thumbnail to a local file.
        SdkTestSupport.initialize(Configuration.builder(PerfectLib.ModelPath.assets("model"))
                .setImageSource(Configuration.ImageSource.FILE)
                .build());
        // Repeats what setUp does after an init, so the survey starts from a fresh process state
        // under the new configuration.
        SurveyTestSupport.freshProcess();

        assertNull(sync().failure);

        // Collects every image row recorded against the five product guids.
        final List<DownloadImage> images = onWorker(() -> {
            final List<DownloadImage> found = new ArrayList<>();
            for (String guid : PRODUCTS) {
                found.addAll(DownloadImageDao.INSTANCE.queryByReferenceId(DatabaseAccess.getReadableDatabase2(), guid));
            }
            return found;
        });
        // One image per product: five products give five rows, each typed HAIR_CARE, with a path
        // to a non-empty file. The URL serves as the failure message.
        assertEquals(PRODUCTS.size(), images.size());
        for (DownloadImage image : images) {
            assertEquals(DownloadImageDao.Type.HAIR_CARE, image.getType());
            assertNotNull(image.getUrl(), image.getPath());
            assertTrue(image.getPath(), new File(image.getPath()).length() > 0);
        }
    }

    @Test
    public void surveyView_submitted_thenRecommendedProductsAreTheRuleScriptsMatches() throws Exception {
        assertNull(sync().failure);
        final HairCareSurveyView view = surveyView();
        // A one-element array lets the anonymous callback set a flag that runUntil can read.
        final boolean[] submitted = {false};
        view.setCallback(new HairCareSurveyView.Callback() {
            @Override
            public void onSubmit() {
                submitted[0] = true;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });
        final WebView webView = view.getWebView();
        // The view loads the unpacked index.html from recommendationDir as a file URI.
        assertEquals(android.net.Uri.fromFile(new File(survey.recommendationDir, "index.html")).toString(),
                shadowOf(webView).getLastLoadedUrl());

        // The page's part: it tells the SDK it has loaded, then hands back the answers.
        final HairCareSurveyBridge bridge = (HairCareSurveyBridge) shadowOf(webView).getJavascriptInterface("control");
        // The page reports that it has loaded. The SDK answers by evaluating initCosmeticSurvey
        // with the current locale code, and the test waits for that evaluation.
        bridge.action("cosmeticSurveyLoaded", "");
        SdkTestSupport.runUntil(() -> shadowOf(webView).getLastEvaluatedJavascript() != null);
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript(),
                shadowOf(webView).getLastEvaluatedJavascript().startsWith("initCosmeticSurvey(JSON.stringify({ locale: '" + PerfectLib.getLocaleCode() + "'"));
        // On submit, the page sends the answers JSON as a string under "surveyResult"; the test
        // waits until the view's onSubmit runs.
        bridge.action("submitCosmeticSurvey", new JSONObject().put("surveyResult", SURVEY_RESULT).toString());
        SdkTestSupport.runUntil(() -> submitted[0]);
        // Discards the survey view's scripting, so the view checked after getRecommendedProducts
        // is the rule view that call creates.
        ScriptWebViewShadow.takeLastScripted();

        final ProductsResult result = new ProductsResult();
        // HT2A and HT2B together give the analysis label "2A/2B" that ends the scripted call.
        survey.getRecommendedProducts(new HairAnalysisData(HairType.HT2A, HairType.HT2B), result);
        SdkTestSupport.runUntil(() -> ScriptWebViewShadow.lastScripted() != null);
        final ScriptWebViewShadow rule = ScriptWebViewShadow.takeLastScripted();
        // The script is the server's rule script, then ";\n", then a getRecommendationResult call.
        // That call takes the server's rule, the label and the submitted survey result, which is
        // passed through verbatim.
        final String script = rule.getLastEvaluatedJavascript();
        // The server's rule script, then the call with the server's rule, the analysis label and the answers.
        assertTrue(script, script.startsWith("// Stand-in for the hair-care recommendation rule script"));
        assertTrue(script, script.contains(";\ngetRecommendationResult({\"answers\":{\"type:dry\""));
        assertTrue(script, script.endsWith(", \"2A/2B\", " + SURVEY_RESULT + ");"));

        // The rule script's part: its answer, scored products best first; one is not on the server.
        rule.answer("{\"status\":\"ok\",\"results\":{\"attributes\":[\"type:dry\"],\"products\":["
                + "{\"pid\":\"hc-serum-smooth\",\"score\":4},{\"pid\":\"hc-unknown\",\"score\":3},{\"pid\":\"hc-mask-repair\",\"score\":1}]}}");
        SdkTestSupport.runUntil(() -> result.done);

        assertNull(result.failure);
        assertEquals(2, result.products.size());
        // The name and category come from the synced product data; the score comes from the rule
        // script's answer.
        final HairCareProduct first = result.products.get(0);
        assertEquals("hc-serum-smooth", first.getGuId());
        assertEquals("Smoothing Serum", first.getName());
        assertEquals("serum", first.getCategory());
        assertEquals(4, first.getScore());
        assertEquals("hc-mask-repair", result.products.get(1).getGuId());
        assertEquals(1, result.products.get(1).getScore());
    }

    @Test
    public void surveyView_backToPreviousPage_cancels() {
        assertNull(sync().failure);
        // Playing the page's back button must cancel the view, not submit it.
        final HairCareSurveyView view = surveyView();
        final boolean[] canceled = {false};
        view.setCallback(new HairCareSurveyView.Callback() {
            @Override
            public void onSubmit() {
            }

            @Override
            public void onCancel() {
                canceled[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
            }
        });

        ((HairCareSurveyBridge) shadowOf(view.getWebView()).getJavascriptInterface("control")).action("backToPreviousPage", "");
        SdkTestSupport.runUntil(() -> canceled[0]);

        final ProductsResult result = new ProductsResult();
        // No survey result was ever submitted, so asking for recommendations fails with
        // NoSurveyResultException.
        survey.getRecommendedProducts(new HairAnalysisData(HairType.HT2A, HairType.HT2B), result);
        SdkTestSupport.runUntil(() -> result.done);
        assertTrue(String.valueOf(result.failure), result.failure instanceof NoSurveyResultException);
    }

    @Test
    public void getSurveyView_beforeASync_failsForWantOfTheSurveySetting() {
        // Nothing has synced since setUp's clearAll, so there is no survey setting and the view
        // cannot be built.
        final ViewResult result = new ViewResult();
        survey.getSurveyView(result);
        SdkTestSupport.runUntil(() -> result.done);

        assertNull(result.view);
        assertTrue(String.valueOf(result.failure), result.failure instanceof NoHairCareSurveySettingException);
    }

    @Test
    public void getRecommendedProducts_beforeASurveyResult_failsWithNoSurveyResult() {
        assertNull(sync().failure);
        final ProductsResult result = new ProductsResult();
        // With a synced survey but no submitted result, the call fails before any rule script
        // runs; the null check below confirms no rule view was created.
        survey.getRecommendedProducts(new HairAnalysisData(HairType.HT3A, HairType.HT3B), result);
        SdkTestSupport.runUntil(() -> result.done);

        assertTrue(String.valueOf(result.failure), result.failure instanceof NoSurveyResultException);
        assertNull(ScriptWebViewShadow.takeLastScripted());
    }

    @Test
    public void whileSyncing_aSecondSyncJoinsIt_andTheViewAndClearAllAreRefused() {
        final int asked = SdkTestSupport.server().requests().size();
        final SyncResult first = new SyncResult();
        final SyncResult second = new SyncResult();
        // Both calls are made before the test thread polls again, so the second sync starts while
        // the first is still running and joins it instead of starting its own.
        survey.syncServer(first);
        survey.syncServer(second);

        final ViewResult view = new ViewResult();
        // A view request and clearAll made during the sync are both refused with
        // HairCareSurveySyncingException, while both syncs succeed.
        survey.getSurveyView(view);
        final ClearResult clear = new ClearResult();
        survey.clearAll(clear);
        SdkTestSupport.runUntil(() -> first.done && second.done && view.done && clear.done);

        assertNull(first.failure);
        assertNull(second.failure);
        assertTrue(String.valueOf(view.failure), view.failure instanceof HairCareSurveySyncingException);
        assertTrue(String.valueOf(clear.failure), clear.failure instanceof HairCareSurveySyncingException);
        // A joined sync shares one run, so exactly one item-list request is expected; two would
        // mean the second sync ran separately.
        int listRequests = 0;
        for (String request : SdkTestSupport.server().requests().subList(asked, SdkTestSupport.server().requests().size())) {
            if (request.contains("/service/V2/getGenericStoreItemList")) {
                listRequests++;
            }
        }
        assertEquals(1, listRequests);
    }

    @Test
    public void clearAll_removesTheProductsAndTheSurvey() {
        assertNull(sync().failure);

        // After clearAll, the database has no product guids, recommendationDir is gone, and a view
        // request fails for want of the survey setting.
        final ClearResult clear = clearAll();

        assertNull(clear.failure);
        assertEquals(Collections.emptySet(), allProductGuids());
        assertFalse(survey.recommendationDir.exists());
        final ViewResult view = new ViewResult();
        survey.getSurveyView(view);
        SdkTestSupport.runUntil(() -> view.done);
        assertTrue(String.valueOf(view.failure), view.failure instanceof NoHairCareSurveySettingException);
    }

    /**
     * Starts a sync and blocks through runUntil until the callback reports done. The caller checks
     * the failure itself.
     */
    private SyncResult sync() {
        final SyncResult result = new SyncResult();
        survey.syncServer(result);
        SdkTestSupport.runUntil(() -> result.done);
        return result;
    }

    /**
     * Fails the test at once if the view could not be built, so callers always get a view.
     */
    private HairCareSurveyView surveyView() {
        final ViewResult result = new ViewResult();
        survey.getSurveyView(result);
        SdkTestSupport.runUntil(() -> result.done);
        assertNull(result.failure);
        return result.view;
    }

    private ClearResult clearAll() {
        final ClearResult result = new ClearResult();
        survey.clearAll(result);
        SdkTestSupport.runUntil(() -> result.done);
        return result;
    }

    private static Set<String> allProductGuids() {
        return onWorker(() -> HairCareProductDao.INSTANCE.getAllGuids(DatabaseAccess.getReadableDatabase2()));
    }

    /** Runs a database read on a worker thread, as the SDK's DAOs require. */
    private static <T> T onWorker(java.util.concurrent.Callable<T> read) {
        try {
            // get blocks the test thread until the read finishes. Any exception, including the
            // read's own wrapped in an ExecutionException, becomes an AssertionError that fails
            // the test.
            return java.util.concurrent.Executors.newSingleThreadExecutor().submit(read).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records a sync's outcome. The progress list is synchronized because progress may be reported
     * from another thread while the test reads it. The flags are volatile so runUntil sees the
     * updates.
     */
    private static final class SyncResult implements HairCareSurvey.SyncServerCallback {
        final List<Double> progress = Collections.synchronizedList(new ArrayList<>());
        volatile boolean done;
        volatile Throwable failure;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            // The failure is written before the volatile done flag. A reader that sees done as
            // true therefore also sees the failure.
            failure = throwable;
            done = true;
        }

        @Override
        public void progress(double value) {
            progress.add(value);
        }
    }

    /**
     * Only done is volatile. view and failure are written before it, so a reader that sees done as
     * true also sees them.
     */
    private static final class ViewResult implements HairCareSurvey.GetSurveyViewCallback {
        volatile boolean done;
        HairCareSurveyView view;
        Throwable failure;

        @Override
        public void onSuccess(HairCareSurveyView result) {
            view = result;
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
            done = true;
        }
    }

    /**
     * Same pattern as ViewResult: the products or the failure are published by the volatile write
     * of done.
     */
    private static final class ProductsResult implements HairCareSurvey.GetRecommendedProductsCallback {
        volatile boolean done;
        List<HairCareProduct> products;
        Throwable failure;

        @Override
        public void onSuccess(List<HairCareProduct> recommendedProducts) {
            products = recommendedProducts;
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
            done = true;
        }
    }

    /**
     * Records only whether clearAll finished and why it failed, if it did.
     */
    private static final class ClearResult implements HairCareSurvey.ClearAllCallback {
        volatile boolean done;
        Throwable failure;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(Throwable throwable) {
            failure = throwable;
            done = true;
        }
    }
}
