/*
 * Mapping function bound to one DownloadCancelable; each List input is passed with it to
 * HairCareSurvey.access$8800 and that result is returned, so the same cancel handle covers every
 * list mapped.
 */
package com.renvivel.perfectlib;

import java.util.List;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import util.function.ThrowingFunction;

final class SurveyListMapper implements ThrowingFunction {
    private final DownloadCancelable cancelable;

    private SurveyListMapper(final DownloadCancelable cancelable) {
        this.cancelable = cancelable;
    }

    public static ThrowingFunction create(DownloadCancelable cancelable) {
        return new SurveyListMapper(cancelable);
    }

    @Override
    public Object map(final Object input) {
        return HairCareSurvey.access$8800(this.cancelable, (List) input);
    }
}
