/*
 * Body of the always-network Single: each subscription subscribes to the wrapped network Single
 * and observes its result on the io scheduler. Success and failure go to two handlers that receive
 * this object and the emitter.
 */
package app.prefs;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

final class AlwaysNetworkOnSubscribe implements SingleOnSubscribe
{
    final Single network;
    final CacheStrategies.CacheSource source;

    AlwaysNetworkOnSubscribe(final Single network, final CacheStrategies.CacheSource source)
    {
        this.network = network;
        this.source = source;
    }

    @Override public void subscribe(final SingleEmitter subscriber)
    {
        network
        .observeOn(Schedulers.io())
        .subscribe(
            new NetworkSuccessAction(this, subscriber),
            new RequestAlwaysNetworkErrorHandler(this, subscriber));
    }
}
