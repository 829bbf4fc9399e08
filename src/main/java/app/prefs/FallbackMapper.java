package app.prefs;

import util.function.g_2;
import wj.m_2;
import wj.q_2;

final class FallbackMapper implements g_2 {

    final m_2 source;
    final CacheStrategies.CacheSource entry;

    FallbackMapper(m_2 source, CacheStrategies.CacheSource entry) {
        this.source = source;
        this.entry = entry;
    }

    @Override
    public Object a(Object o) {
        // Any input that is not a Throwable fails here with a ClassCastException.
        return fallbackOnError((Throwable) o);
    }

    /**
     * The throwable's content is ignored; any error is replaced by a new stream driven by
     * NetworkSubscriber.
     */
    public q_2 fallbackOnError(Throwable throwable) {
        return m_2.o(new NetworkSubscriber(this));
    }

}
