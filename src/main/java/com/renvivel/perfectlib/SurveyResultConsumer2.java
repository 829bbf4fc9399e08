/*
 * Consumes each emitted List by passing it to HairCareSurvey.processProductResults. The cancelable
 * session, item list and product callback fixed at creation are passed ahead of it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.internal.DownloadCancelable;
import java.util.List;
import io.reactivex.functions.Consumer;

final class SurveyResultConsumer2 implements Consumer {
    private final DownloadCancelable session;
    private final List items;
    private final SurveyProjection.ProductCallback callback;

    private SurveyResultConsumer2(DownloadCancelable session, List items, SurveyProjection.ProductCallback callback) {
        this.session = session;
        this.items = items;
        this.callback = callback;
    }

    public static Consumer create(DownloadCancelable session, List items, SurveyProjection.ProductCallback callback) {
        return new SurveyResultConsumer2(session, items, callback);
    }

    @Override
    public void accept(Object list) {
        HairCareSurvey.processProductResults(session, items, callback, (List) list);
    }
}
