/*
 * Handles a successful network response for the always-network strategy. It logs the source, runs
 * a LoadTask on the response as a Single, and forwards that Single's value or error to the shared
 * emitter through ForwardOnNext and ForwardOnError.
 */
package app.prefs;

import util.function.IoConsumer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;

class NetworkSuccessAction implements IoConsumer
{
    final AlwaysNetworkOnSubscribe parent;
    final SingleEmitter subscriber;

    NetworkSuccessAction(AlwaysNetworkOnSubscribe parent, SingleEmitter subscriber)
    {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override public void consume(final Object networkResponse)
    {
        Logger.debug("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network success. handler:" + parent.source);
        Single.fromCallable(new LoadTask(this, networkResponse)).subscribe(new ForwardOnNext(this), new ForwardOnError(this));
    }
}
