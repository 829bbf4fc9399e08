/*
 * Receives the network result fetched after the cache was found expired, logs it, and passes it to
 * the entry's parse, whose return value is discarded.
 */
package app.prefs;

import io.reactivex.functions.Consumer;

class DelayOneNetworkSuccessHandler implements Consumer {

    final DelayOneExpiryHandler parent;

    DelayOneNetworkSuccessHandler(DelayOneExpiryHandler parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Object t) {
        Logger.log("CacheStrategies", "requestDelayOne, network success, handler:" + parent.entry);
        parent.entry.parse(t);
    }

}
