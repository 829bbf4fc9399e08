/*
 * Maps each feature to a one-item Observable that applies it on Stylist.configScheduler through
 * EffectApplyCallable. The caller exception is used only when a failure is logged.
 */
package stylist;

import util.function.ThrowingFunction;
import io.reactivex.Observable;

final class EffectApplyFunction implements ThrowingFunction<Stylist.Feature, Observable<Stylist.Feature>> {
    final Stylist.StylistRequest outer;
    final Stylist.StylistException callerInfo;

    EffectApplyFunction(Stylist.StylistRequest outer, Stylist.StylistException callerInfo) {
        this.outer = outer;
        this.callerInfo = callerInfo;
    }

    @Override
    public Observable<Stylist.Feature> map(Stylist.Feature item) {
        return Observable.fromCallable(new EffectApplyCallable(this, item)).subscribeOn(Stylist.configScheduler);
    }
}
