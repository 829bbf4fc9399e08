package com.renvivel.perfectlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.renvivel.perfectlib.exceptions.NoSurveyResultException;
import com.renvivel.perfectlib.exceptions.NoSurveySettingException;
import com.renvivel.perfectlib.exceptions.SurveySyncingException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * RecommendationHandler's jobs for RecommendationType.HAIR_DYE as an app calls them once the SDK is
 * initialized: syncServer (the hair dye SKUs, the survey setting and its zip), getSurveyView with
 * the page's part played through its bridge, getRecommendedProducts with the rule script's part
 * played, clearAll; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class RecommendationHandlerTest {
    private static final String SURVEY_RESULT = "{\"answers\":{\"tone\":\"warm\",\"depth\":\"dark\"}}";

    private final RecommendationHandler handler = RecommendationHandler.getInstance();

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        SurveyTestSupport.freshProcess();
        clearAll();
        ScriptWebViewShadow.takeLastScripted();
    }

    @After
    public void tearDown() {
        clearAll();
        SdkTestSupport.release();
    }

    @Test
    public void syncServer_syncsTheHairDyeSkusAndUnpacksTheSurvey() {
        final int asked = SdkTestSupport.server().requests().size();
        final SyncResult sync = sync();

        assertNull(sync.failure);
        // The SKU sync takes the progress to 0.4375, the setting to 0.5625, the survey download to 1.0.
        assertTrue(String.valueOf(sync.progress), sync.progress.contains(0.5625));
        assertEquals(1.0, sync.progress.get(sync.progress.size() - 1), 0.0);
        for (int i = 1; i < sync.progress.size(); i++) {
            assertTrue("progress goes back: " + sync.progress, sync.progress.get(i) >= sync.progress.get(i - 1));
        }
        assertTrue(new File(HairColorSurveyManager.getInstance().recommendationDir, "index.html").isFile());
        final String requests = String.join("\n", SdkTestSupport.server().requests().subList(asked, SdkTestSupport.server().requests().size()));
        assertTrue(requests, requests.contains("type=SdkHairColorRecommendation"));
        assertTrue(requests, requests.contains("/download/survey/haircolor.zip"));
    }

    @Test
    public void syncServer_ofEveryType_syncsTheHairColourSurvey() {
        final SyncResult sync = new SyncResult();
        handler.syncServer(sync);
        SdkTestSupport.runUntil(() -> sync.done);

        assertNull(sync.failure);
        assertTrue(String.valueOf(sync.progress), sync.progress.contains(0.5625));
        assertTrue(new File(HairColorSurveyManager.getInstance().recommendationDir, "index.html").isFile());
    }

    @Test
    public void surveyView_submitted_thenRecommendedProductsAreTheRuleScriptsSkusThatExist() throws Exception {
        assertNull(sync().failure);
        final SurveyView view = surveyView();
        final boolean[] submitted = {false};
        view.setCallback(new SurveyView.Callback() {
            @Override
            public void onSubmit() {
                submitted[0] = true;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onFailure(Throwable ex) {
            }
        });
        assertEquals(android.net.Uri.fromFile(new File(HairColorSurveyManager.getInstance().recommendationDir, "index.html")).toString(),
                shadowOf(view.getWebView()).getLastLoadedUrl());

        // The page's part: it hands back the answers.
        final SurveyJsBridge bridge = (SurveyJsBridge) shadowOf(view.getWebView()).getJavascriptInterface("control");
        bridge.action("submitCosmeticSurvey", new JSONObject().put("surveyResult", SURVEY_RESULT).toString());
        SdkTestSupport.runUntil(() -> submitted[0]);
        ScriptWebViewShadow.takeLastScripted();

        final ProductsResult result = new ProductsResult();
        handler.getRecommendedProducts(RecommendationType.HAIR_DYE, result);
        SdkTestSupport.runUntil(() -> ScriptWebViewShadow.lastScripted() != null);
        final ScriptWebViewShadow rule = ScriptWebViewShadow.takeLastScripted();
        final String script = rule.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("// Stand-in for the hair-colour recommendation rule script"));
        assertTrue(script, script.contains(";\ngetRecommendationResult({\"answers\":{\"tone:warm\""));
        assertTrue(script, script.endsWith(", " + SURVEY_RESULT + ");"));

        // The rule script's part: guids with most votes first; one names no SKU of the server.
        rule.answer("{\"status\":\"ok\",\"results\":{\"recommendGuids\":[\"item-hairdye-chestnut\",\"item-nothing\",\"item-hairdye-copper\"]}}");
        SdkTestSupport.runUntil(() -> result.done);

        assertNull(result.failure);
        assertEquals(Arrays.asList("item-hairdye-chestnut", "item-hairdye-copper"), result.productIds);
    }

    @Test
    public void getSurveyView_beforeASync_failsForWantOfTheSurveySetting() {
        final ViewResult result = new ViewResult();
        handler.getSurveyView(RecommendationType.HAIR_DYE, result);
        SdkTestSupport.runUntil(() -> result.done);

        assertTrue(String.valueOf(result.failure), result.failure instanceof NoSurveySettingException);
    }

    @Test
    public void getRecommendedProducts_beforeASurveyResult_failsWithNoSurveyResult() {
        final ProductsResult result = new ProductsResult();
        handler.getRecommendedProducts(RecommendationType.HAIR_DYE, result);
        SdkTestSupport.runUntil(() -> result.done);

        assertTrue(String.valueOf(result.failure), result.failure instanceof NoSurveyResultException);
        assertNull(ScriptWebViewShadow.takeLastScripted());
    }

    @Test
    public void whileSyncing_theViewAndClearAllAreRefused() {
        final SyncResult sync = new SyncResult();
        handler.syncServer(RecommendationType.HAIR_DYE, sync);
        final ViewResult view = new ViewResult();
        handler.getSurveyView(RecommendationType.HAIR_DYE, view);
        final ClearResult clear = new ClearResult();
        handler.clearAll(clear);
        SdkTestSupport.runUntil(() -> sync.done && view.done && clear.done);

        assertNull(sync.failure);
        assertTrue(String.valueOf(view.failure), view.failure instanceof SurveySyncingException);
        assertTrue(String.valueOf(clear.failure), clear.failure instanceof SurveySyncingException);
    }

    @Test
    public void cancel_endsTheSyncWithoutACallback() {
        final SyncResult sync = new SyncResult();
        final Cancelable cancelable = handler.syncServer(RecommendationType.HAIR_DYE, sync);
        cancelable.cancel();
        SdkTestSupport.runUntil(() -> HairColorSurveyManager.getInstance().syncTask.get() == null);

        // A later sync starts afresh and completes, while the canceled one reported nothing.
        final SyncResult again = sync();
        assertNull(again.failure);
        assertFalse(sync.done);
    }

    @Test
    public void clearAll_removesTheSurvey() {
        assertNull(sync().failure);

        assertNull(clearAll().failure);

        assertFalse(HairColorSurveyManager.getInstance().recommendationDir.exists());
        final ViewResult view = new ViewResult();
        handler.getSurveyView(RecommendationType.HAIR_DYE, view);
        SdkTestSupport.runUntil(() -> view.done);
        assertTrue(String.valueOf(view.failure), view.failure instanceof NoSurveySettingException);
    }

    private SyncResult sync() {
        final SyncResult result = new SyncResult();
        handler.syncServer(RecommendationType.HAIR_DYE, result);
        SdkTestSupport.runUntil(() -> result.done);
        return result;
    }

    private SurveyView surveyView() {
        final ViewResult result = new ViewResult();
        handler.getSurveyView(RecommendationType.HAIR_DYE, result);
        SdkTestSupport.runUntil(() -> result.done);
        assertNull(result.failure);
        return result.view;
    }

    private ClearResult clearAll() {
        final ClearResult result = new ClearResult();
        handler.clearAll(result);
        SdkTestSupport.runUntil(() -> result.done);
        return result;
    }

    private static final class SyncResult implements RecommendationHandler.SyncServerCallback {
        final List<Double> progress = Collections.synchronizedList(new ArrayList<>());
        volatile boolean done;
        volatile Throwable failure;

        @Override
        public void progress(double value) {
            progress.add(value);
        }

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(Throwable error) {
            failure = error;
            done = true;
        }
    }

    private static final class ViewResult implements RecommendationHandler.GetSurveyViewCallback {
        volatile boolean done;
        SurveyView view;
        Throwable failure;

        @Override
        public void onSuccess(SurveyView surveyView) {
            view = surveyView;
            done = true;
        }

        @Override
        public void onFailure(Throwable error) {
            failure = error;
            done = true;
        }
    }

    private static final class ProductsResult implements RecommendationHandler.GetRecommendedProductsCallback {
        volatile boolean done;
        List<String> productIds;
        Throwable failure;

        @Override
        public void onSuccess(List<String> ids) {
            productIds = ids;
            done = true;
        }

        @Override
        public void onFailure(Throwable error) {
            failure = error;
            done = true;
        }
    }

    private static final class ClearResult implements RecommendationHandler.ClearAllCallback {
        volatile boolean done;
        Throwable failure;

        @Override
        public void onSuccess() {
            done = true;
        }

        @Override
        public void onFailure(Throwable error) {
            failure = error;
            done = true;
        }
    }
}
