package com.gartalia;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;

import app.resources.ids.IdResources;
import com.facebook.react.NativeModuleHost;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ibm.youcamsdk.ui.HaircareActivity;
import com.renvivel.perfectlib.SdkTestSupport;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/**
 * The README's example of ARKitManager, runnable under Robolectric: React Native's part (the
 * package's module made with a context, its methods called as JavaScript calls them) prints the
 * callback values and device events that come back. First as the app ships (the SDK's init ends at
 * the licence refusal), then behind the licence, where among the tests alone SdkTestSupport hands
 * the init handler an accepting answer. Between calls the main looper runs until the callback came,
 * as React Native's would. Not a test (its name doesn't end in Test); run it with
 * mvn -q test -Dtest=ARKitExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ARKitExample {
    private NativeModuleHost host;

    @Test
    public void run() {
        SdkTestSupport.freshProcess();   // the content server stand-in, which refuses every init
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();   // the app's activity

        // React Native's part.
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.registerJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class,
                (name, data) -> System.out.println("event " + name + " " + data));
        host = new NativeModuleHost(context, new ARKitPackage());
        context.onHostResume(activity);
        call("setupManager");
        call("getProducts");
        call("updateList", guids("HD-GLOSS-07"));
        call("destroy");

        // Behind the licence (tests only).
        System.out.println("-- behind the licence");
        SdkTestSupport.acceptInit();
        call("setupManager");
        call("setupColorView");
        call("getProducts");
        call("updateList", guids("HD-GLOSS-07"));
        call("setupHairCare");
        host.call("ARKitManager", "launchHairCare");

        // The user's part, on the screen that launchHairCare started (the camera granted): "get
        // started", back to the intro, back out of the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("started " + started.getComponent().getClassName());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ActivityController<HaircareActivity> screen = Robolectric.buildActivity(HaircareActivity.class, started).setup();
        screen.get().findViewById(IdResources.getStartedButton).performClick();
        screen.get().onBackPressed();
        screen.get().onBackPressed();
        screen.pause().stop().destroy();
        host.call("ARKitManager", "launchColorView");
        System.out.println("started " + shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        context.onHostDestroy();
        SdkTestSupport.release();
    }

    private void call(String method, Object... arguments) {
        Callback print = values -> System.out.println(method + " callback " + Arrays.toString(values));
        CallbackImpl callback = new CallbackImpl(print);
        Object[] withCallback = Arrays.copyOf(arguments, arguments.length + 1);
        withCallback[arguments.length] = callback;
        host.call("ARKitManager", method, withCallback);
        SdkTestSupport.runUntil(callback::isInvoked);
    }

    private static WritableArray guids(String... guids) {
        WritableArray array = Arguments.createArray();
        for (String guid : guids) {
            array.pushString(guid);
        }
        return array;
    }
}
