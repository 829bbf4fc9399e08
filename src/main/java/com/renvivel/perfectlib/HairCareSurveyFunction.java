/*
 * Maps each HairCareDataResponse through HairCareSurvey.access$7700 with a DownloadCancelable
 * fixed at creation, so a pipeline stage passes the cancel handle along without capturing it
 * itself.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareDataResponse;

final class HairCareSurveyFunction implements util.function.ThrowingFunction {
    private final DownloadCancelable cancelable;

    private HairCareSurveyFunction(DownloadCancelable downloadCancelable) {
        this.cancelable = downloadCancelable;
    }

    public static util.function.ThrowingFunction create(DownloadCancelable downloadCancelable) {
        return new HairCareSurveyFunction(downloadCancelable);
    }

    @Override
    public Object map(Object obj) {
        // Input of any other type throws ClassCastException.
        return HairCareSurvey.access$7700(this.cancelable, (HairCareDataResponse) obj);
    }
}
