/*
 * Applies one feature to the request held by the enclosing EffectApplyFunction and always returns
 * that feature. A thrown error does not escape: it disables the feature and logs both the error
 * and the caller exception.
 */
package stylist;

import app.prefs.Logger;

import java.util.concurrent.Callable;

class EffectApplyCallable implements Callable {
    final EffectApplyFunction outer;
    final Stylist.Feature effectItem;

    EffectApplyCallable(EffectApplyFunction outer, Stylist.Feature effectItem) {
        this.outer = outer;
        this.effectItem = effectItem;
    }

    public Stylist.Feature runEffect() {
        try {
            this.effectItem.apply(this.outer.outer);
        } catch (Throwable throwable) {
            this.effectItem.disable();
            Logger.report("Stylist", "configureStyle::feature", throwable);
            Logger.report("Stylist", "configureStyle::caller", this.outer.callerInfo);
        }
        return this.effectItem;
    }

    @Override
    public Object call() {
        return runEffect();
    }
}
