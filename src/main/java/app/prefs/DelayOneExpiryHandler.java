/*
 * A success hook for the cached value. After logging, it checks the entry's cache policy. Only
 * when the policy is expired does it subscribe to the network Single on the io scheduler.
 * DelayOneNetworkSuccessHandler parses the result into the entry and failures are dropped, so this
 * refresh never changes the value already emitted downstream.
 */
package app.prefs;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

final class DelayOneExpiryHandler implements Consumer {

    final CacheStrategies.CacheSource entry;
    final Single source;

    DelayOneExpiryHandler(CacheStrategies.CacheSource entry, Single source) {
        this.entry = entry;
        this.source = source;
    }

    @Override
    public void accept(Object tt) {
        final boolean expired = entry.getCachePolicy().expired;
        Logger.log("CacheStrategies", "requestDelayOne, doOnSuccess, isExpired:" + expired + ", handler:" + entry);
        if (expired) {
            source
                    .observeOn(Schedulers.io())
                    .subscribe(new DelayOneNetworkSuccessHandler(this),
                            new DelayOneNoOpErrorHandler(this));
        }
    }

}
