package com.lanletix;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import c4.f_2;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import org.json.JSONArray;

import s3.c_2;

import t3.b_2;

/**
 * React Native module registered under the name returned by getName; JavaScript looks it up by
 * that exact string.
 */
public class CardinalBridge extends ReactContextBaseJavaModule {
    private Context context;

    public CardinalBridge(ReactApplicationContext context)
    {
        super(context);
        this.context =  context;
    }

    /**
     * Any exception is only logged here, so callers carry on even when configuration failed and
     * learn of it later, if at all.
     */
    public void configureCardinal() {
        try {
            Log.d("CardinalBridge", "configureCardinal started");
            b_2 cardinalConfig = new b_2();
            cardinalConfig.m(s3.a_2.STAGING);
            cardinalConfig.p(8000);
            cardinalConfig.l(5);

            JSONArray ja = new JSONArray();
            ja.put(s3.b_2.OTP);
            ja.put(s3.b_2.SINGLE_SELECT);
            ja.put(s3.b_2.MULTI_SELECT);
            ja.put(s3.b_2.OOB);
            ja.put(s3.b_2.HTML);

            cardinalConfig.o(ja);
            cardinalConfig.r(c_2.BOTH);
            cardinalConfig.n(true);
            cardinalConfig.q(new f_2());
            q3.a_2 instance = q3.a_2.c();
            instance.b(context, cardinalConfig);

            Log.d("CardinalBridge", "configureCardinal: Configuration done successfully");
        } catch (Exception e) {
            Log.d("CardinalBridge", "Error occured in configureCardinal", e);
        }
    }

    @Override
    public String getName() {
        return "CardinalBridge";
    }

    @ReactMethod
    public void initializeCardinalSDK(String threeDSToken, final Promise promise) {
        try {
            // Configuration is rebuilt and applied on every call, before d is invoked with the
            // token.
            configureCardinal();
            // The promise is settled from callbacks, not on return; b resolves with the JWT it
            // receives.
            q3.a_2.c().d(threeDSToken, new u3.a_2() {
                @Override
                public void b(String jwtValue) {
                    promise.resolve(jwtValue);
                    Log.d("CardinalBridge", "SetupCompleted "+jwtValue);
                }

                @Override
                public void a(t3.f_2 validateResponse, String serverJWT) {
                    // Only SUCCESS resolves, with the server JWT; each other outcome rejects with
                    // its own code so JavaScript can tell them apart.
                    switch (validateResponse.a()) {
                        case SUCCESS:
                            promise.resolve(serverJWT);
                            break;
                        case NOACTION:
                            promise.reject("NoAction", validateResponse.b());
                            break;
                        case FAILURE:
                            promise.reject("Failed", validateResponse.b());
                            break;
                        case CANCEL:
                            promise.reject("Cancel", validateResponse.b());
                            break;
                        case ERROR:
                            promise.reject("Error", validateResponse.b());
                            break;
                        case TIMEOUT:
                            promise.reject("TimeOut", validateResponse.b());
                            break;
                    }
                }
            });
        }catch (Exception e){
            // Synchronous failures reject with "Error", the same code as an ERROR outcome, so
            // callers cannot distinguish the two.
            Log.d("InitializeCardinalSDK", "Catch "+e.getMessage());
            promise.reject("Error", e.getMessage());
        }
    }

    /**
     * Settles the promise once a result arrives; like initializeCardinalSDK, it maps outcomes to
     * the same reject codes.
     */
    @ReactMethod
    public void launchCardinal(String transactionId, String jwt, final Promise promise)
    {
        try {
            // The module context is an application context, so the hosting activity is taken from React
            Activity activity = getCurrentActivity();
            // Rejects before calling a, which is never reached without an activity.
            if (activity == null) {
                promise.reject("Error", "No current activity");
                return;
            }
            q3.a_2.c().a(transactionId, jwt, activity, new u3.b_2() {
                @Override
                public void a(Context context, t3.f_2 actionResult, String serverJWT) {
                    switch (actionResult.a()){
                        case SUCCESS:
                            promise.resolve(serverJWT);
                            break;
                        case NOACTION:
                            promise.reject("NoAction", actionResult.b());
                            break;
                        case FAILURE:
                            promise.reject("Failed", actionResult.b());
                            break;
                        case CANCEL:
                            promise.reject("Cancel", actionResult.b());
                            break;
                        case ERROR:
                            promise.reject("Error", actionResult.b());
                            break;
                        case TIMEOUT:
                            promise.reject("TimeOut", actionResult.b());
                            break;
                    }
                }
            });
        }catch (Exception e){
            Log.d("launchCardinal", "Catch "+e.getMessage());
            promise.reject("Error", e.getMessage());
        }

    }
}
