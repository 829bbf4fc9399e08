package app.prefs;

import cache.CacheOptions;
import com.renvivel.thirdparty.com.google.common.util.concurrent.d0_2;
import wj.m_2;

/**
 * Ways to combine a cached result with a network request; each returns an m_2 of the parsed
 * result.
 */
public final class CacheStrategies
{
    public static abstract class AbstractCacheStrategy<Result, NetworkResponse> implements CacheSource<Result, NetworkResponse>
        {}

    /**
     * loadCached supplies the stored result, parse turns a network response into a Result,
     * getCachePolicy gives the cache options.
     */
    public static interface CacheSource<Result, NetworkResponse>
    {
        d0_2<Result> loadCached();
        Result parse(NetworkResponse data);
        CacheOptions getCachePolicy();
    }

    public static enum CacheStrategy
    {
        DELAY_ONE,
        ALWAYS_NETWORK,
        REFRESH_WHEN_EXPIRED;

        public <Result, NetworkResponse> m_2<Result> fetch(final CacheSource<Result, NetworkResponse> handler, final m_2<NetworkResponse> requestor)
        {
            switch (this)
            {
                case DELAY_ONE:
                    return fetchDelayOne(handler, requestor);
                case ALWAYS_NETWORK:
                    return fetchAlwaysNetwork(handler, requestor);
                case REFRESH_WHEN_EXPIRED:
                    return fetchRefreshWhenExpired(handler, requestor);
                default:
                    // Only reachable if a constant is added without a matching case.
                    throw new UnsupportedOperationException("Not supported");
            }
        }
    }

    /**
     * Each subscription runs the network request; the cache source is passed along with it.
     */
    private static <Result, NetworkResponse> m_2<Result> fetchAlwaysNetwork(final CacheSource<Result, NetworkResponse> cache, final m_2<NetworkResponse> requester)
    {
        return m_2.o(new AlwaysNetworkOnSubscribe(
            requester,
            cache))
            .z(tk.a_2.c());
    }

    private static <Result, NetworkResponse> m_2<Result> fetchDelayOne(final CacheSource<Result, NetworkResponse> handler, final m_2<NetworkResponse> observable)
    {
        // Starts from the cache, then applies DelayOneExpiryHandler with the network request, with
        // FallbackMapper as the fallback.
        return m_2.E(new FutureCallable(handler))
            .g(new DelayOneExpiryHandler(handler, observable))
            .N(new FallbackMapper(observable, handler))
            .z(tk.a_2.c());
    }

    private static <Result, NetworkResponse> m_2<Result> fetchRefreshWhenExpired(final CacheSource<Result, NetworkResponse> cache, final m_2<NetworkResponse> requester)
    {
        return m_2.E(new CacheFetchTask(cache))
            .z(tk.a_2.c())
            .N(new FallbackHandler(requester, cache));
    }
}
