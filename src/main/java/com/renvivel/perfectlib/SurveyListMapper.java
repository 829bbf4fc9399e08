/*
 * Mapper that passes each List, together with the DownloadCancelable captured at creation, to
 * HairCareSurvey.mapProducts and returns its result. The cancelable is the same for every call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;

import java.util.List;
import util.function.ThrowingFunction;

final class SurveyListMapper implements ThrowingFunction {
    private final DownloadCancelable cancelable;

    private SurveyListMapper(DownloadCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static ThrowingFunction create(DownloadCancelable cancelable) {
        return new SurveyListMapper(cancelable);
    }

    @Override
    public Object map(Object o) {
        return HairCareSurvey.mapProducts(cancelable, (List) o);
    }
}
