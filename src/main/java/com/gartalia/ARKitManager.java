/*
 * Bridges a singleton SKU manager to React Native JavaScript as the native module "ARKitManager".
 * JS calls the setup methods, getProducts and updateList, and each answers through a callback with
 * an error first and a result second. setupManager posts bindObservers to the main looper. After
 * that, changes on the manager's LiveData streams are forwarded to JS as named device events, with
 * lists turned into string arrays and models into maps. onHostDestroy removes those observers on
 * the main thread again. The shared state is the reactContext field, refreshed on each host
 * resume, and sbARManager, which every setup call resets to the same singleton.
 */
package com.gartalia;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Observer;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.ibm.youcamsdk.ui.HaircareActivity;
import com.ibm.youcamsdk.ui.MakeupActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import logging.AppLog;
import model.LogEventModel;
import model.RecommendedProductsModel;
import makeup.sku.SkuManager;

public class ARKitManager extends ReactContextBaseJavaModule implements LifecycleEventListener {

    /**
     * Starts as the singleton, and each setup method reassigns the same INSTANCE, so every call
     * here talks to one shared manager.
     */
    private SkuManager sbARManager = SkuManager.INSTANCE;

    private ReactApplicationContext reactContext;

    public ARKitManager(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
        // Without this registration onHostDestroy would never run, and the observers bound with
        // observeForever would stay attached to the singleton.
        this.reactContext.addLifecycleEventListener(this);
        // Constructed only for its side effects; the instance is not kept.
        new AppLog.RNLogHandler();
    }

    /**
     * Observers are held in fields so that removeObservers can pass LiveData the same instances
     * that bindObservers registered; a fresh anonymous instance would not match and nothing would
     * be removed.
     */
    private Observer<List<String>> onShowListObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> sbGuids) {
            AppLog.log("[onShowListObserver] fired; guids=" + sbGuids);
            sendEvent(reactContext, "onShowList", getGuidArray(sbGuids));
        }
    };

    private Observer<List<String>> onApplySKUsObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> sbGuids) {
            AppLog.log("[onApplySKUsObserver] fired; guids=" + sbGuids);
            sendEvent(reactContext, "onApplySKUs", getGuidArray(sbGuids));
        }
    };

    private Observer<List<String>> onRemoveSKUsObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> sbGuids) {
            AppLog.log("[onRemoveSKUsObserver] fired");
            sendEvent(reactContext, "onRemoveSKUs", getGuidArray(sbGuids));
        }
    };

    private Observer<List<String>> onBackPressedObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> appliedProducts) {
            AppLog.log("[onBackButtonPressedObserver] fired");
            sendEvent(reactContext, "onBackButtonPressed", getGuidArray(appliedProducts));
        }
    };
    /**
     * The list delivered by this stream is ignored and the event is emitted with a null payload.
     */
    private Observer<List<String>> onStartOverObserver = new Observer<List<String>>() {
        @Override
        public void onChanged(List<String> guids) {
            AppLog.log("[onStartOverObserver] fired");
            sendEvent(reactContext, "onStartOver");
        }
    };

    private Observer<RecommendedProductsModel> onRecommendedProductsObserver = new Observer<RecommendedProductsModel>() {
        @Override
        public void onChanged(RecommendedProductsModel recommendedProductsModel) {
            AppLog.log("[onRecommendedProductsObserver] fired:");
            sendEvent(reactContext, "onRecommendProducts", transformViewModel(recommendedProductsModel));
        }
    };

    private Observer<LogEventModel> onLogEventObserver = new Observer<LogEventModel>() {
        @Override
        public void onChanged(LogEventModel logEventModel) {
            AppLog.log("[onLogEventObserver] fired");
            sendEvent(reactContext, "onLogEvent", transformViewModel(logEventModel));
        }
    };

    /**
     * Produces {hairType, regimen: [strings], categories: {name: [strings]}}; a null regimen or
     * categories reaches a for-each loop in the helpers and throws NullPointerException.
     */
    private WritableNativeMap transformViewModel(RecommendedProductsModel recommendedProductsModel) {
        WritableNativeMap mapModel = new WritableNativeMap();
        mapModel.putString("hairType", recommendedProductsModel.getHairType());
        mapModel.putArray("regimen", getWritableStringArray(recommendedProductsModel.getRegimen()));
        AppLog.log("Regimen Sent From HairCare: " + mapModel.getArray("regimen"));
        mapModel.putMap("categories", getWritableStringMap(recommendedProductsModel.getCategories()));

        return mapModel;
    }

    /**
     * observeForever has no lifecycle owner, so these observers stay active until removeObservers
     * runs; LiveData allows this call only on the main thread, hence the posting in setupManager.
     * If a stream already holds a value, that value is delivered at once, so JS can get an event
     * straight after binding. Re-adding the same observer to the same LiveData is ignored, so
     * repeated setupManager calls do not double the events.
     */
    private void bindObservers() {
        SkuManager skuManager = SkuManager.INSTANCE;
        skuManager.getShowListSkus().observeForever(onShowListObserver);
        skuManager.getAddedSkus().observeForever(onApplySKUsObserver);
        skuManager.getRemovedSkus().observeForever(onRemoveSKUsObserver);
        skuManager.getBackPressedSkus().observeForever(onBackPressedObserver);
        skuManager.getStartOverSkus().observeForever(onStartOverObserver);
        skuManager.getRecommendedProducts().observeForever(onRecommendedProductsObserver);
        skuManager.getLogEvent().observeForever(onLogEventObserver);
        AppLog.log("[bindObservers] bound observers to LD events");
        AppLog.log("[bindObservers] showListEventLiveData.value=" + skuManager.getShowListSkus().getValue());
    }

    /**
     * Keeps input order; an empty list gives an empty array.
     */
    private WritableArray getWritableStringArray(List<String> list) {
        WritableArray stringArray = Arguments.createArray();
        for (String value : list) {
            stringArray.pushString(value);
        }
        return stringArray;
    }

    /**
     * Each key maps to an array of its values, e.g. {"shampoo": ["a", "b"]} becomes a JS object
     * with the same shape.
     */
    private WritableMap getWritableStringMap(Map<String, List<String>> map) {
        WritableMap stringMap = Arguments.createMap();
        for (String key : map.keySet()) {
            stringMap.putArray(key, getWritableStringArray(map.get(key)));
        }
        return stringMap;
    }

    /**
     * Only logs and invokes the callback with no arguments; the observers and the manager are left
     * as they are.
     */
    @ReactMethod
    void destroy(Callback callback) {
        AppLog.log("REACT: destroy called");
        callback.invoke();
    }

    @ReactMethod
    public void getProducts(Callback callback) {
        AppLog.log("[getProducts] fired");
        List<String> sbGuids = sbARManager.getAllGuids();
        WritableNativeArray guids = new WritableNativeArray();
        for (String guid : sbGuids) {
            guids.pushString(guid);
        }
        AppLog.log("[getProducts] guid count=" + guids.size());
        try {
            callback.invoke(null, guids);
        } catch (Exception e) {
            callback.invoke(e.toString(), null);
        }
    }

    /**
     * Does nothing when no activity is in the foreground, and JS gets no result either way.
     */
    @ReactMethod
    void launchColorView() {
        if (getCurrentActivity() != null) {
            Intent app = new Intent(getCurrentActivity(), MakeupActivity.class);
            getCurrentActivity().startActivity(app);
        }
    }

    @ReactMethod
    void launchHairCare() {
        AppLog.log("[REACT: launchHairCare method]");
        if (getCurrentActivity() != null) {
            AppLog.log("[REACT: launchHairCare method - current activity found]");
            Intent app = new Intent(getCurrentActivity(), HaircareActivity.class);
            getCurrentActivity().startActivity(app);
        }
    }

    /**
     * Mirrors bindObservers stream by stream; LiveData also requires this on the main thread.
     */
    private void removeObservers() {
        SkuManager skuManager = SkuManager.INSTANCE;
        skuManager.getShowListSkus().removeObserver(onShowListObserver);
        skuManager.getAddedSkus().removeObserver(onApplySKUsObserver);
        skuManager.getRemovedSkus().removeObserver(onRemoveSKUsObserver);
        skuManager.getBackPressedSkus().removeObserver(onBackPressedObserver);
        skuManager.getStartOverSkus().removeObserver(onStartOverObserver);
        skuManager.getRecommendedProducts().removeObserver(onRecommendedProductsObserver);
        skuManager.getLogEvent().removeObserver(onLogEventObserver);
    }

    @Override
    public String getName() {
        return "ARKitManager";
    }

    @Override
    public void onHostDestroy() {
        AppLog.log("[onHostDestroy]");
        // Posted to the main looper because LiveData.removeObserver asserts the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                removeObservers();
            }
        });
    }

    @Override
    public void onHostPause() {
        AppLog.log("[onHostPause]");
    }

    @Override
    public void onHostResume() {
        AppLog.log("[onHostResume]");
        // Observers and setup calls read this field, so events emitted after a resume go through
        // the current application context.
        this.reactContext = getReactApplicationContext();
    }

    @ReactMethod
    public void setupColorView(final Callback callback) {
        // A one-element array lets the anonymous callback change a flag that it captures as a
        // final local. It ensures JS gets the success result at most once, even if onSyncComplete
        // fires again.
        final Boolean[] syncDone = {false};

        sbARManager = SkuManager.INSTANCE;
        sbARManager.setup(reactContext,new SkuManager.SyncCallback() {
            @Override
            public void onSyncComplete() {

                try {
                    if (!syncDone[0]) {
                        callback.invoke(null, "updated product database");
                        syncDone[0] = true;
                    }
                } catch (Exception e) {
                    AppLog.log("ONSYNCCOMPLETED ERROR:");
                    AppLog.logError(e);
                }
            }

            @Override
            public void onSyncFailed() {
                callback.invoke("could not update product database", null);
            }

            @Override
            public void onSyncProgress(double v) {
                // The value is logged as a percentage, so 0.25 prints "25.0%".
                AppLog.log("REACT: SBARManager.refreshSkus progress=" + (v * 100) + "%");
            }

            @Override
            public void onSyncStarted() {
                AppLog.log("REACT: SBARManager.refreshSkus Started...");
            }
        });
    }

    @ReactMethod
    public void setupHairCare(final Callback callback) {

        sbARManager = SkuManager.INSTANCE;
        sbARManager.syncHaircareSurvey(reactContext,new SkuManager.HaircareSyncCallback() {

            @Override
            public void onSyncSuccess() {

                try {
                    AppLog.log("REACT: SBARManager.setupHairCare onSyncComplete!");
                    callback.invoke(null, "updated hair care data");
                } catch (Exception e) {
                    AppLog.log("ONSYNCCOMPLETED ERROR:");
                    AppLog.logError(e);
                }
            }

            @Override
            public void onSyncFailure() {
                AppLog.log("REACT: SBARManager.setupHairCare onSyncFailed");
                callback.invoke("unable to update hair care data", null);
            }

            @Override
            public void onSyncProgress(double v) {
                // Logged unscaled, unlike the colour sync, so 0.25 prints "0.25".
                AppLog.log("REACT: SBARManager.setupHairCare progress=" + v);
            }
        });
    }

    @ReactMethod
    public void setupManager(final Callback callback) {
        // Binding is queued rather than run inline, so it may happen before or after
        // initWithListener reports back; the callback result does not mean the observers are
        // attached yet.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                bindObservers();
            }
        });

        sbARManager = SkuManager.INSTANCE;
        sbARManager.setLogcatEnabled(true);
        sbARManager.initWithListener(reactContext, new SkuManager.InitListener() {
            @Override
            public void onSuccess() {
                try {
                    callback.invoke(null, "setup initialized");
                } catch (Exception e) {
                    callback.invoke(e.toString(), null);
                }
            }

            @Override
            public void onError(String s) {
                // The manager's error text s is dropped, and JS always receives the fixed message.
                callback.invoke("setup init failed", null);
            }
        });
    }

    @ReactMethod
    public void updateList(ReadableArray newGuids, final Callback callback) {

        // The ReadableArray is copied into a plain list on the calling thread, so the UI-thread
        // task captures only this final local.
        final ArrayList<String> guids = new ArrayList<>();
        int guidLength = newGuids.size();
        for (int i = 0; i < guidLength; ++i) {
            guids.add(newGuids.getString(i));
        }

        // The update is queued onto the UI thread, and the callback below fires without waiting
        // for it, so "list updated" means queued, not applied.
        reactContext.runOnUiQueueThread(new Runnable() {
            @Override
            public void run() {
                SkuManager.INSTANCE.updateSelectedSkus(guids);
            }
        });

        try {
            callback.invoke(null, "list updated");
        } catch (Exception e) {
            callback.invoke(e.toString(), null);
        }
    }

    /**
     * Same conversion as getWritableStringArray but returns the native array type the sendEvent
     * overloads accept.
     */
    private WritableNativeArray getGuidArray(List<String> sbGuids) {
        WritableNativeArray guids = new WritableNativeArray();
        for (String guid : sbGuids) {
            guids.pushString(guid);
        }
        return guids;
    }

    /**
     * Every overload emits through RCTDeviceEventEmitter, where JS listeners subscribe by
     * eventName. The array, null and map payloads are kept in separate overloads so each observer
     * picks one by its argument type.
     */
    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableArray params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    private void sendEvent(ReactContext reactContext, String eventName) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, null);
    }

    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
    }

    /**
     * Yields {event, parameters?}: "parameters" is left out when the model's map is null or empty,
     * so {event: "tap", parameters: {}} arrives in JS as just {event: "tap"}.
     */
    private WritableNativeMap transformViewModel(LogEventModel logEventModel) {
        WritableNativeMap mapModel = new WritableNativeMap();
        mapModel.putString("event", logEventModel.getEvent());

        if(logEventModel.getParameters() != null && logEventModel.getParameters().size() > 0) {
            WritableMap parameters = Arguments.createMap();

            for (String key : logEventModel.getParameters().keySet()) {
                parameters.putString(key, logEventModel.getParameters().get(key));
            }

            mapModel.putMap("parameters", parameters);
        }

        return mapModel;
    }
}
