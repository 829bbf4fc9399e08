package app.prefs;

import util.function.f_2;
import tk.a_2;
import wj.m_2;

final class DelayOneExpiryHandler implements f_2 {

    final CacheStrategies.CacheSource entry;
    final m_2 source;

    DelayOneExpiryHandler(CacheStrategies.CacheSource entry, m_2 source) {
        this.entry = entry;
        this.source = source;
    }

    @Override
    public void a(Object tt) {
        // When the cache is expired, a network refresh starts. Its result only reaches entry.parse
        // and never the subscriber that received the cached value.
        final boolean expired = entry.getCachePolicy().expired;
        Logger.log("CacheStrategies", "requestDelayOne, doOnSuccess, isExpired:" + expired + ", handler:" + entry);
        if (expired) {
            source
                    .n(a_2.c())
                    .r(new DelayOneNetworkSuccessHandler(this),
                            new DelayOneNoOpErrorHandler(this));
        }
    }

}
