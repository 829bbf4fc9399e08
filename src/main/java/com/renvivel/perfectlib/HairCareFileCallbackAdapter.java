/*
 * Adapts an IoConsumer to a hair-care survey result callback: each consumed value is cast to File
 * and passed, together with the callback captured by create, to HairCareSurvey.notifyFile.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.SdkHairCareSurveyResponse;
import util.function.IoConsumer;

import java.io.File;

final class HairCareFileCallbackAdapter implements IoConsumer {
    private final SdkHairCareSurveyResponse.SdkHairCareSurveyResult callback;

    private HairCareFileCallbackAdapter(SdkHairCareSurveyResponse.SdkHairCareSurveyResult callback) {
        this.callback = callback;
    }

    public static IoConsumer create(SdkHairCareSurveyResponse.SdkHairCareSurveyResult callback) {
        return new HairCareFileCallbackAdapter(callback);
    }

    @Override
    public void consume(Object o) {
        // Any input that is not a File throws ClassCastException here, before notifyFile runs.
        HairCareSurvey.notifyFile(callback, (File) o);
    }
}
