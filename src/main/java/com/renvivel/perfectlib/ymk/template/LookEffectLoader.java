/*
 * Defers DownloadHelper.loadLookEffect for one look id until call runs; call forwards to load and
 * returns the LookEffect typed as Object for the raw Callable.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.concurrent.Callable;
import makeup.pattern.MakeupData.LookEffect;

class LookEffectLoader implements Callable {
    final ItemObservableMapper owner;

    final String lookId;

    LookEffectLoader(final ItemObservableMapper owner, final String lookId) {
        this.owner = owner;
        this.lookId = lookId;
    }

    public final LookEffect load() {
        return DownloadHelper.loadLookEffect(lookId);
    }

    public final Object call() {
        return this.load();
    }
}
