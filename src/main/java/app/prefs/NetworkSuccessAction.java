package app.prefs;

import util.function.IoConsumer;
import wj.m_2;
import wj.n_2;

/**
 * Runs LoadTask with the network response. The outcome reaches the parent's subscriber through
 * ForwardOnNext or ForwardOnError.
 */
class NetworkSuccessAction implements IoConsumer
{
    final AlwaysNetworkOnSubscribe parent;
    final n_2 subscriber;

    NetworkSuccessAction(AlwaysNetworkOnSubscribe parent, n_2 subscriber)
    {
        this.parent = parent;
        this.subscriber = subscriber;
    }

    @Override public void consume(final Object networkResponse)
    {
        Logger.debug("CacheStrategies", "requestAlwaysNetwork, onErrorResumeNext, network success. handler:" + parent.source);
        m_2.E(new LoadTask(this, networkResponse)).r(new ForwardOnNext(this), new ForwardOnError(this));
    }
}
