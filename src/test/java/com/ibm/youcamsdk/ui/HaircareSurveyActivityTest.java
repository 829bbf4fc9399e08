package com.ibm.youcamsdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.FrameLayout;

import app.resources.ids.IdResources;
import camera.scan.HairCareConfig;
import com.ibm.youcamsdk.ext.HairTypeGroup;
import com.renvivel.perfectlib.HairCareSurvey;
import com.renvivel.perfectlib.HairCareSurveyView;
import com.renvivel.perfectlib.ScriptWebViewShadow;
import com.renvivel.perfectlib.SdkTestSupport;
import com.renvivel.perfectlib.SurveyPage;
import com.renvivel.perfectlib.SurveyTestSupport;

import java.util.Arrays;
import java.util.Collections;

import makeup.sku.SkuManager;
import model.RecommendedProductsModel;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The survey screen as a user meets it behind the licence, once the survey is synced: the
 * selected type on its button, the survey placed in its container, a submit that leads to the
 * recommended products handed to SkuManager, a cancel, and a type picked by hand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ScriptWebViewShadow.class)
public class HaircareSurveyActivityTest {
    private ActivityController<HaircareSurveyActivity> controller;
    private HaircareSurveyActivity activity;

    @Before
    public void setUp() {
        SdkTestSupport.initialize();
        SurveyTestSupport.freshProcess();
        final boolean[] cleared = {false};
        HairCareSurvey.getInstance().clearAll(new HairCareSurvey.ClearAllCallback() {
            @Override
            public void onSuccess() {
                cleared[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError("survey clearAll failed", throwable);
            }
        });
        SdkTestSupport.runUntil(() -> cleared[0]);
        final boolean[] synced = {false};
        HairCareSurvey.getInstance().syncServer(new HairCareSurvey.SyncServerCallback() {
            @Override
            public void onSuccess() {
                synced[0] = true;
            }

            @Override
            public void onFailure(Throwable throwable) {
                throw new AssertionError("survey sync failed", throwable);
            }

            @Override
            public void progress(double progress) {
            }
        });
        SdkTestSupport.runUntil(() -> synced[0]);
        ScriptWebViewShadow.takeLastScripted();

        final Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HaircareSurveyActivity.class)
                .putExtra(HairCareConfig.typeKey, HairTypeGroup.T2A_T2B);
        controller = Robolectric.buildActivity(HaircareSurveyActivity.class, intent).setup();
        activity = controller.get();
        SdkTestSupport.runUntil(() -> surveyView() != null);
    }

    @After
    public void tearDown() {
        controller.destroy();
        SdkTestSupport.release();
    }

    @Test
    public void opens_withTheSelectedTypeAndTheSurvey() {
        assertEquals("Thin to Medium Wavy 2A/2B", ((Button) activity.findViewById(IdResources.btn_selected_hair_type)).getText().toString());
        assertNotNull(surveyView());
    }

    @Test
    public void submit_handsTheRecommendedProductsToSkuManager_andReturnsToTheScan() throws Exception {
        SkuManager.INSTANCE.getRecommendedProducts().setValue(null);

        // The page's part: the answers; then the rule script's part: its scored products.
        bridgeOf(surveyView()).action("submitCosmeticSurvey",
                new JSONObject().put("surveyResult", "{\"answers\":{\"type\":\"dry\",\"concern\":\"frizz\"}}").toString());
        SdkTestSupport.runUntil(() -> ScriptWebViewShadow.lastScripted() != null);
        final ScriptWebViewShadow rule = ScriptWebViewShadow.takeLastScripted();
        assertTrue(rule.getLastEvaluatedJavascript(), rule.getLastEvaluatedJavascript().contains(", \"2A/2B\", {\"answers\""));
        rule.answer("{\"status\":\"ok\",\"results\":{\"products\":[{\"pid\":\"hc-shampoo-moisture\",\"score\":3},"
                + "{\"pid\":\"hc-conditioner-moisture\",\"score\":4},{\"pid\":\"hc-shampoo-volume\",\"score\":1}]}}");
        SdkTestSupport.runUntil(() -> SkuManager.INSTANCE.getRecommendedProducts().getValue() != null);

        final RecommendedProductsModel model = SkuManager.INSTANCE.getRecommendedProducts().getValue();
        assertEquals("Thin to Medium Wavy", model.getTermDescription());
        // Each category's products in ascending score, and its first as the top product.
        assertEquals(Arrays.asList("VOL-SH", "MOIST-SH"), model.getProductIdsByCategory().get("shampoo"));
        assertEquals(Collections.singletonList("MOIST-CO"), model.getProductIdsByCategory().get("conditioner"));
        assertEquals(Arrays.asList("VOL-SH", "MOIST-CO"), model.getTopProductIds());
        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HaircareActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(HairCareConfig.exitKey, false));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void cancel_returnsToTheScanWithoutProducts() {
        SkuManager.INSTANCE.getRecommendedProducts().setValue(null);

        bridgeOf(surveyView()).action("backToPreviousPage", "");
        SdkTestSupport.runUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);

        final Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HaircareActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(next.hasExtra(HairCareConfig.exitKey));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertNull(SkuManager.INSTANCE.getRecommendedProducts().getValue());
    }

    @Test
    public void pickAnotherType_byHand_changesTheSelectedType() {
        activity.findViewById(IdResources.btn_selected_hair_type).performClick();
        final Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(HairTypesActivity.class.getName(), picker.getComponent().getClassName());

        shadowOf(activity).receiveResult(picker, HairCareConfig.levelOne,
                new Intent().putExtra(HairCareConfig.typeKey, HairTypeGroup.T3C_T4A));

        assertEquals("Tight Curls to Kinky Soft 3C/4A", ((Button) activity.findViewById(IdResources.btn_selected_hair_type)).getText().toString());
    }

    private HairCareSurveyView surveyView() {
        final FrameLayout container = activity.findViewById(IdResources.surveyPlaceholderView);
        return container.getChildCount() > 0 ? (HairCareSurveyView) container.getChildAt(0) : null;
    }

    private static SurveyPage bridgeOf(HairCareSurveyView view) {
        return SurveyPage.of(view);
    }
}
