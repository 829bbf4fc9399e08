/*
 * RxJava Function that maps a survey server response to the result of HairCareSurvey.invoke. The
 * survey, the download cancel handle, the elapsed value and the sync callback are fixed when
 * create is called, and each response is combined with them in one static call.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.SdkHairCareSurveyResponse;
import io.reactivex.functions.Function;

final class HairCareSurveyFunction2 implements Function
{
    private final HairCareSurvey survey;
    private final DownloadCancelable dispatch;
    /**
     * Captured once at creation, so every response this function handles is paired with the same
     * value, not with a time measured when apply runs.
     */
    private final double elapsed;
    private final HairCareSurvey.SyncServerCallback callback;

    private HairCareSurveyFunction2(final HairCareSurvey survey, final DownloadCancelable dispatch, final double elapsed,
                                    final HairCareSurvey.SyncServerCallback callback)
    {
        this.survey = survey;
        this.dispatch = dispatch;
        this.elapsed = elapsed;
        this.callback = callback;
    }

    public static Function create(final HairCareSurvey survey, final DownloadCancelable dispatch, final double elapsed,
                                                    final HairCareSurvey.SyncServerCallback callback)
    {
        return new HairCareSurveyFunction2(survey, dispatch, elapsed, callback);
    }

    @Override
    public Object apply(final Object input)
    {
        // The input must be an SdkHairCareSurveyResponse; any other type throws ClassCastException
        // before invoke runs.
        return HairCareSurvey.invoke(this.survey, this.dispatch, this.elapsed, this.callback, ((SdkHairCareSurveyResponse)input));
    }
}
