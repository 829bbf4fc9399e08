/*
 * Drives ARKitManager through a NativeModuleHost as JavaScript would: each @ReactMethod is called
 * by name with a callback appended, and the loopers run until that callback fires. Each test then
 * checks the callback's arguments, SkuManager's state and the device events JavaScript received.
 * Setup and list methods answer with an error-first pair, {null, message} on success and {message,
 * null} on failure. Most tests call setupManager first, which accepts the SDK's init and waits for
 * SkuManager's mapping fetch. tearDown destroys the host and releases the SDK when it is still
 * held.
 */
package com.gartalia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.FrameLayout;

import app.resources.ids.IdResources;
import camera.scan.HairCareConfig;
import com.facebook.react.NativeModuleHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ibm.youcamsdk.ext.HairTypeGroup;
import com.ibm.youcamsdk.ui.HaircareActivity;
import com.ibm.youcamsdk.ui.HaircareSurveyActivity;
import com.ibm.youcamsdk.ui.MakeupActivity;
import com.renvivel.perfectlib.HairCareSurveyView;
import com.renvivel.perfectlib.MakeupEffect;
import com.renvivel.perfectlib.PerfectLib;
import com.renvivel.perfectlib.ProductInfo;
import com.renvivel.perfectlib.ScriptWebViewShadow;
import com.renvivel.perfectlib.SdkTestSupport;
import com.renvivel.perfectlib.SkuInfo;
import com.renvivel.perfectlib.SurveyPage;
import com.renvivel.perfectlib.SurveyTestSupport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import logging.AppLog;
import makeup.sku.SkuManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLog;

/**
 * ARKitManager as React Native joins it: ARKitPackage's module, each @ReactMethod called by name as
 * JavaScript calls it, and the device events that SkuManager's LiveData and the demo app's screens
 * send to JavaScript. Behind the licence, the module's own setupManager runs the SDK's init
 * (SdkTestSupport hands the init handler an accepting answer).
 */
@RunWith(RobolectricTestRunner.class)
public class ARKitManagerTest {
    /**
     * The module name every host.call passes; the host finds the package's module by it.
     */
    private static final String MODULE = "ARKitManager";

    /**
     * Each device event is recorded as "name data" with data in its string form, e.g. "onStartOver
     * null"; the list is synchronized so the emitter's appends and the test's reads and clears go
     * through one lock.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private ReactApplicationContext context;
    private NativeModuleHost host;

    @Before
    public void setUp() {
        // A fresh context and host per test, so no emitter registration or module state carries
        // over from an earlier test.
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // JavaScript's listeners on the device event emitter.
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> events.add(name + " " + data));
        host = new NativeModuleHost(context, new ARKitPackage());
    }

    @After
    public void tearDown() {
        // The host goes away: the module unbinds its observers from SkuManager.
        context.onHostDestroy();
        // Runs any work the host's destroy posted to the main looper before the SDK is released.
        shadowOf(Looper.getMainLooper()).idle();
        // The SDK is released only when it is still held; a refused init already leaves it
        // RELEASED.
        if (PerfectLib.getState() != PerfectLib.State.RELEASED) {
            SdkTestSupport.release();
        }
    }

    @Test
    public void setupManager_initializesTheSdk_andAnswersTheCallback() {
        SdkTestSupport.acceptInit();

        CallbackImpl callback = call("setupManager");

        // Success comes back error-first: null in the error slot, the message in the second.
        assertArrayEquals(new Object[] {null, "setup initialized"}, callback.getArguments());
        assertEquals(PerfectLib.State.INITIALIZED, PerfectLib.getState());
    }

    @Test
    public void setupManager_whenTheLicenceIsRefused_answersThatTheInitFailed() {
        SdkTestSupport.freshProcess();

        CallbackImpl callback = call("setupManager");

        // The refusal fills the error slot instead and leaves the SDK RELEASED rather than
        // initialized.
        assertArrayEquals(new Object[] {"setup init failed", null}, callback.getArguments());
        assertEquals(PerfectLib.State.RELEASED, PerfectLib.getState());
    }

    @Test
    public void setupColorView_syncsTheProducts_andAnswersTheCallback() {
        setupManager();

        CallbackImpl callback = call("setupColorView");

        assertArrayEquals(new Object[] {null, "updated product database"}, callback.getArguments());
        // The sync's products land in SkuManager; HD-GLOSS-07 is a SKU of a synced HAIR_DYE
        // product.
        assertTrue(SkuManager.INSTANCE.getAllGuids().contains("HD-GLOSS-07"));
    }

    @Test
    public void getProducts_answersTheGuidsOfTheSyncedProducts() {
        setupManager();
        call("setupColorView");

        CallbackImpl callback = call("getProducts");

        Object[] answer = callback.getArguments();
        assertNull(answer[0]);
        // Each product's guid followed by its SKUs' guids: the retailer's product and shade ids,
        // since setupManager turns the product mapping on.
        assertTrue(String.valueOf(answer[1]), String.valueOf(answer[1]).contains(
                "\"HD-GLOSS\",\"HD-GLOSS-04\",\"HD-GLOSS-07\",\"HD-GLOSS-11\""));
        // The answer has exactly one entry per guid SkuManager holds, products and SKUs together;
        // HD-GLOSS and its three shades alone give four.
        assertEquals(SkuManager.INSTANCE.getAllGuids().size(), ((ReadableArray) answer[1]).size());
    }

    @Test
    public void getProducts_beforeAnySetup_answersWhatSkuManagerHolds() {
        // Even without setupManager or a sync, getProducts answers with no error, listing whatever
        // SkuManager already holds.
        CallbackImpl callback = call("getProducts");

        assertNull(callback.getArguments()[0]);
        assertEquals(SkuManager.INSTANCE.getAllGuids().size(), ((ReadableArray) callback.getArguments()[1]).size());
    }

    @Test
    public void updateList_selectsTheSkusOfTheKnownGuids() {
        setupManager();
        call("setupColorView");

        // Three guids: a product, one of its SKUs, and one that matches nothing synced.
        CallbackImpl callback = call("updateList", guids("HD-GLOSS", "HD-GLOSS-07", "no-such-guid"));

        assertArrayEquals(new Object[] {null, "list updated"}, callback.getArguments());
        assertTrue(SkuManager.INSTANCE.hasSkusForEffect(MakeupEffect.HAIR_DYE));
        // A single selection, the SKU: the product's guid does not add to the count.
        assertEquals(1, SkuManager.INSTANCE.getSelectedCount());
        // The product's guid is recorded too; a guid of nothing synced is dropped.
        assertEquals(Arrays.asList("HD-GLOSS", "HD-GLOSS-07"), SkuManager.INSTANCE.getSelectedSkuGuidsLive().getValue());
    }

    @Test
    public void removeProductsByEffect_dropsThatEffectsGuids_andKeepsTheOthers() {
        setupManager();
        call("setupColorView");
        call("updateList", guids("HD-GLOSS", "HD-GLOSS-07", "BL-SOFT", "BL-SOFT-01"));

        SkuManager.INSTANCE.removeProductsByEffect(MakeupEffect.HAIR_DYE, true);

        // Only HAIR_DYE's guids go, product and SKU alike, while the BL-SOFT pair stays in the
        // order it was given.
        assertEquals(Arrays.asList("BL-SOFT", "BL-SOFT-01"), SkuManager.INSTANCE.getSelectedSkuGuidsLive().getValue());
    }

    @Test
    public void updateList_withAnEmptyList_clearsTheSelection() {
        setupManager();
        call("setupColorView");
        call("updateList", guids("HD-GLOSS-07", "HD-GLOSS-11"));

        // guids() with no arguments sends an empty array, and the callback still answers "list
        // updated".
        CallbackImpl callback = call("updateList", guids());

        assertArrayEquals(new Object[] {null, "list updated"}, callback.getArguments());
        assertEquals(0, SkuManager.INSTANCE.getSelectedCount());
        assertFalse(SkuManager.INSTANCE.hasSkusForEffect(MakeupEffect.HAIR_DYE));
        assertTrue(SkuManager.INSTANCE.getSelectedSkuGuidsLive().getValue().isEmpty());
    }

    @Test
    public void theSkuEvents_reachJavaScriptAsSkuManagerPublishesThem() {
        setupManager();
        call("setupColorView");
        // An empty updateList clears the selection first, so the events below carry only the
        // swatch picked here.
        call("updateList", guids());
        // selectSku takes the synced SkuInfo object, not the guid, so it is looked up among
        // HAIR_DYE's products.
        SkuInfo copper = sku(MakeupEffect.HAIR_DYE, "HD-GLOSS-07");
        // Drops the events from the setup calls so the list holds only this sequence.
        events.clear();

        // What the try-on screen does: a swatch picked, the list opened, back, the effect removed, start over.
        SkuManager.INSTANCE.selectSku(MakeupEffect.HAIR_DYE, copper, true);
        SkuManager.INSTANCE.triggerShowList();
        SkuManager.INSTANCE.triggerOnBackPressed();
        SkuManager.INSTANCE.removeProductsByEffect(MakeupEffect.HAIR_DYE, true);
        SkuManager.INSTANCE.triggerStartOver();

        // Every event but onStartOver carries a JSON array of guids, here the one picked SKU;
        // onStartOver sends no data, so it is recorded as null.
        assertEquals(Arrays.asList(
                "onApplySKUs [\"HD-GLOSS-07\"]",
                "onShowList [\"HD-GLOSS-07\"]",
                "onBackButtonPressed [\"HD-GLOSS-07\"]",
                "onRemoveSKUs [\"HD-GLOSS-07\"]",
                "onStartOver null"), events);
    }

    @Test
    public void launchColorView_startsTheTryOnScreenOverTheCurrentActivity() {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();

        // No activity in front yet: nothing starts.
        host.call(MODULE, "launchColorView");
        assertNull(shadowOf(current).getNextStartedActivity());

        // Once the host resumes with an activity, launchColorView starts MakeupActivity from it.
        context.onHostResume(current);
        host.call(MODULE, "launchColorView");

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(MakeupActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void launchHairCare_opensTheHairScan_whoseEventsReachJavaScript() {
        setupManager();
        // An empty selection, so the closing back event below carries [].
        call("updateList", guids());
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(current);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Two cameras are registered, id 0 facing back and id 1 facing front, alongside the
        // granted camera permission, before the screen is built.
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            ShadowCamera.addCameraInfo(id, info);
        }

        host.call(MODULE, "launchHairCare");

        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(HaircareActivity.class.getName(), started.getComponent().getClassName());
        // Robolectric only records the started intent, so the test builds a HaircareActivity from
        // it to act as the user.
        ActivityController<HaircareActivity> screen = Robolectric.buildActivity(HaircareActivity.class, started).setup();
        events.clear();
        screen.get().findViewById(IdResources.getStartedButton).performClick();
        screen.get().onBackPressed();   // from the first step back to the intro
        screen.get().onBackPressed();   // from the intro: the screen closes
        shadowOf(Looper.getMainLooper()).idle();

        // Get started sends the quiz start as onLogEvent with a JSON payload; the first back, to
        // the intro, sends nothing, and the closing back sends the empty selection.
        assertEquals(Arrays.asList("onLogEvent {\"event\":\"haircare_quiz_start\"}", "onBackButtonPressed []"), events);
        assertTrue(screen.get().isFinishing());
        screen.pause().stop().destroy();
    }

    @Test
    @Config(shadows = ScriptWebViewShadow.class)
    public void setupHairCare_syncsTheSurvey_whoseRecommendationsReachJavaScript() throws Exception {
        setupManager();
        // A new install: the survey folders of this test's application, no survey stored.
        SurveyTestSupport.freshProcess();

        // setupHairCare syncs the survey data and answers "updated hair care data" when done.
        CallbackImpl callback = call("setupHairCare");

        assertArrayEquals(new Object[] {null, "updated hair care data"}, callback.getArguments());
        // The survey screen, as the hair scan opens it, and its submit.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HaircareSurveyActivity.class)
                .putExtra(HairCareConfig.typeKey, HairTypeGroup.T2A_T2B);
        // The survey screen is built directly, with the group the hair scan would pass, T2A_T2B.
        ActivityController<HaircareSurveyActivity> screen = Robolectric.buildActivity(HaircareSurveyActivity.class, intent).setup();
        FrameLayout container = screen.get().findViewById(IdResources.surveyPlaceholderView);
        // The survey view reaches the placeholder asynchronously, so the loopers run until it is
        // added.
        SdkTestSupport.runUntil(() -> container.getChildCount() > 0);
        // Clears any script the view ran while loading, so the wait below sees only the one the
        // submit sends.
        ScriptWebViewShadow.takeLastScripted();
        events.clear();
        SurveyPage.of((HairCareSurveyView) container.getChildAt(0)).action("submitCosmeticSurvey",
                new JSONObject().put("surveyResult", "{\"answers\":{\"type\":\"dry\",\"concern\":\"frizz\"}}").toString());
        SdkTestSupport.runUntil(() -> ScriptWebViewShadow.lastScripted() != null);
        // Answers the submit's script with three scored products; the module turns this answer
        // into the onRecommendProducts event.
        ScriptWebViewShadow.takeLastScripted().answer("{\"status\":\"ok\",\"results\":{\"products\":["
                + "{\"pid\":\"hc-shampoo-moisture\",\"score\":3},{\"pid\":\"hc-conditioner-moisture\",\"score\":4},"
                + "{\"pid\":\"hc-shampoo-volume\",\"score\":1}]}}");
        // The recommendation reaches JavaScript asynchronously, so this waits for its event.
        SdkTestSupport.runUntil(() -> !events.isEmpty());

        // hairType is T2A_T2B's name, followed by a regimen list and the recommended products
        // grouped under shampoo and conditioner.
        assertEquals(Collections.singletonList("onRecommendProducts {\"hairType\":\"Thin to Medium Wavy\","
                + "\"regimen\":[\"VOL-SH\",\"MOIST-CO\"],"
                + "\"categories\":{\"shampoo\":[\"VOL-SH\",\"MOIST-SH\"],\"conditioner\":[\"MOIST-CO\"]}}"), events);
        screen.pause().stop().destroy();
    }

    @Test
    public void destroy_beforeSetup_answersTheCallback() {
        CallbackImpl callback = call("destroy");

        // destroy answers with no arguments at all, even with no SDK set up.
        assertArrayEquals(new Object[0], callback.getArguments());
    }

    @Test
    public void hostDestroyed_theEventsNoLongerReachJavaScript() {
        setupManager();
        context.onHostDestroy();
        // The host's destroy unbinds the module's observers; idling lets that finish before the
        // events are cleared.
        shadowOf(Looper.getMainLooper()).idle();
        events.clear();

        SkuManager.INSTANCE.triggerShowList();
        SkuManager.INSTANCE.triggerStartOver();

        // The failure message shows any event that still got through.
        assertTrue(events.toString(), events.isEmpty());
    }

    @Test
    public void theModuleMadeAgain_logsEachLineOnce() {
        // React Native makes the package's modules again on each reload of JavaScript.
        new NativeModuleHost(new ReactApplicationContext(RuntimeEnvironment.getApplication()), new ARKitPackage());

        // One line goes through AppLog after a second module has been made beside the one from
        // setUp.
        AppLog.log("[reloaded]");

        // Exactly one entry under the ReactNativeJS tag: making the module again does not log the
        // line twice.
        assertEquals(1, ShadowLog.getLogsForTag("ReactNativeJS").stream().filter(item -> item.msg.equals("[reloaded]")).count());
    }

    /**
     * JavaScript's first call: the SDK's init (accepted here), the events bound. SkuManager answers
     * before the product mapping it then fetches is in (a device has it from its last run), so
     * this waits until SkuManager logs its end.
     */
    private void setupManager() {
        SdkTestSupport.acceptInit();
        // The init must be accepted before the mapping wait; a refusal stops the test here with
        // the error pair.
        assertArrayEquals(new Object[] {null, "setup initialized"}, call("setupManager").getArguments());
        SdkTestSupport.runUntil(() -> ShadowLog.getLogsForTag("ReactNativeJS").stream()
                .anyMatch(item -> item.msg.contains("updateMappingFromServer")));
    }

    /** Calls the method as JavaScript does, its function last, and waits until the function is called. */
    private CallbackImpl call(String method, Object... arguments) {
        // Built with no function: CallbackImpl keeps the arguments it is invoked with, for
        // getArguments.
        CallbackImpl callback = new CallbackImpl(null);
        // The callback goes last, e.g. updateList(arr) is sent as [arr, callback] and
        // call("destroy") as [callback].
        Object[] withCallback = Arrays.copyOf(arguments, arguments.length + 1);
        withCallback[arguments.length] = callback;
        host.call(MODULE, method, withCallback);
        // The module may answer after host.call returns, so the loopers run until the callback is
        // invoked.
        SdkTestSupport.runUntil(callback::isInvoked);
        return callback;
    }

    private static WritableArray guids(String... guids) {
        // Arguments.createArray gives the bridge array type that updateList reads; with no guids
        // it stays empty, which clears the selection.
        WritableArray array = Arguments.createArray();
        for (String guid : guids) {
            array.pushString(guid);
        }
        return array;
    }

    private static SkuInfo sku(MakeupEffect effect, String guid) {
        // Searches the effect's synced products and each one's SKUs for the guid.
        for (ProductInfo product : SkuManager.INSTANCE.getProductsByEffect().get(effect)) {
            for (SkuInfo sku : product.getItems()) {
                if (sku.getGuid().equals(guid)) {
                    return sku;
                }
            }
        }
        // A guid that wasn't synced fails the test by name instead of handing null to selectSku.
        throw new AssertionError("No SKU " + guid + " was synced");
    }
}
