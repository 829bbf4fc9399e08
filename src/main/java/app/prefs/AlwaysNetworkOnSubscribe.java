package app.prefs;

import wj.m_2;
import wj.n_2;
import wj.p_2;

/**
 * Subscribe hook for ALWAYS_NETWORK: a response goes to NetworkSuccessAction, a failure to
 * RequestAlwaysNetworkErrorHandler.
 */
final class AlwaysNetworkOnSubscribe implements p_2
{
    final m_2 network;
    final CacheStrategies.CacheSource source;

    AlwaysNetworkOnSubscribe(final m_2 network, final CacheStrategies.CacheSource source)
    {
        this.network = network;
        this.source = source;
    }

    @Override public void a(final n_2 subscriber)
    {
        network
        .n(tk.a_2.c())
        .r(
            new NetworkSuccessAction(this, subscriber),
            new RequestAlwaysNetworkErrorHandler(this, subscriber));
    }
}
