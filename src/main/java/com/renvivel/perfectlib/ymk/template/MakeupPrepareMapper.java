/*
 * Maps each incoming list of LookEffect to a single-item Observable whose MakeupDataPreparer runs
 * on TemplateResolver.scheduler when subscribed, not when apply is called.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.List;
import io.reactivex.ObservableSource;
import io.reactivex.Observable;
import io.reactivex.functions.Function;
import makeup.pattern.MakeupData.LookEffect;

final class MakeupPrepareMapper implements Function<List<LookEffect>, ObservableSource<List<LookEffect>>> {
    @Override
    public final ObservableSource<List<LookEffect>> apply(final List<LookEffect> looks) {
        return Observable.fromCallable(new MakeupDataPreparer(this, looks)).subscribeOn(TemplateResolver.scheduler);
    }
}
