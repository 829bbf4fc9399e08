/*
 * VtoDetail whose palette and pattern queries post their callback work to the main thread instead
 * of calling the callback directly. The two static helpers each hand an empty list to onSuccess.
 */
package com.renvivel.perfectlib;

import java.util.Collections;
import app.common.AppRuntime;

final class VtoDetailProvider extends VtoDetail {

    VtoDetailProvider() {
        super();
    }

    // Reports an empty palette list.
    static void reportNoPalettes(VtoObject.Callback _callback) {
        _callback.onSuccess(Collections.emptyList());
    }

    // Reports an empty pattern list.
    static void reportNoPatterns(VtoObject.Callback _callback) {
        _callback.onSuccess(Collections.emptyList());
    }

    @Override
    public void getPalettes(VtoObject.Callback<VtoPalette> _callback) {
        // Posting means the callback is invoked by the posted runnable, not by this method.
        AppRuntime.postToMainThread(VtoCallbackRunnable.of(_callback));
    }

    @Override
    public void getPatterns(VtoObject.Callback<VtoPattern> _callback) {
        AppRuntime.postToMainThread(VtoCallbackRunnable2.create(_callback));
    }

}
