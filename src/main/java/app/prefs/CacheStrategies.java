/*
 * CacheStrategy.fetch dispatches on the enum constant to one of three private builders. Each
 * builder only assembles a pipeline from helper objects given the CacheSource and the network
 * Single. No cache read or request happens until the returned Single is subscribed.
 */
package app.prefs;

import cache.CacheOptions;
import com.google.common.util.concurrent.ListenableFuture;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * Ways to combine a cached result with a network request; each returns a Single of the parsed
 * result.
 */
public final class CacheStrategies
{
    public static abstract class AbstractCacheStrategy<Result, NetworkResponse> implements CacheSource<Result, NetworkResponse>
        {}

    /**
     * Supplies the cached value as a future, turns a raw network response into a result, and
     * exposes getCachePolicy. The builders' helpers receive it as their handler.
     */
    public static interface CacheSource<Result, NetworkResponse>
    {
        ListenableFuture<Result> loadCached();
        Result parse(NetworkResponse data);
        CacheOptions getCachePolicy();
    }

    public static enum CacheStrategy
    {
        DELAY_ONE,
        ALWAYS_NETWORK,
        REFRESH_WHEN_EXPIRED;

        public <Result, NetworkResponse> Single<Result> fetch(final CacheSource<Result, NetworkResponse> handler, final Single<NetworkResponse> requestor)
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
                    // This fires only if a constant is added to the enum without a matching case.
                    throw new UnsupportedOperationException("Not supported");
            }
        }
    }

    private static <Result, NetworkResponse> Single<Result> fetchAlwaysNetwork(final CacheSource<Result, NetworkResponse> cache, final Single<NetworkResponse> requester)
    {
        return Single.create(new AlwaysNetworkOnSubscribe(
            requester,
            cache))
            .subscribeOn(Schedulers.io());
    }

    private static <Result, NetworkResponse> Single<Result> fetchDelayOne(final CacheSource<Result, NetworkResponse> handler, final Single<NetworkResponse> observable)
    {
        // The cache is read first, and DelayOneExpiryHandler sees a successfully read value. Any
        // error, from the read or from the doOnSuccess step, is routed with the network Single to
        // FallbackMapper.
        return Single.fromCallable(new FutureCallable(handler))
            .doOnSuccess(new DelayOneExpiryHandler(handler, observable))
            .onErrorResumeNext(new FallbackMapper(observable, handler))
            .subscribeOn(Schedulers.io());
    }

    private static <Result, NetworkResponse> Single<Result> fetchRefreshWhenExpired(final CacheSource<Result, NetworkResponse> cache, final Single<NetworkResponse> requester)
    {
        // The cache read runs on the io scheduler. Any error it raises is handed, together with
        // the network Single, to FallbackHandler.
        return Single.fromCallable(new CacheFetchTask(cache))
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext(new FallbackHandler(requester, cache));
    }
}
