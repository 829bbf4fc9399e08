/*
 * Passes each value it receives to the parent NetworkSuccessAction's emitter as the Single's
 * success value.
 */
package app.prefs;

import util.function.IoConsumer;

class ForwardOnNext implements IoConsumer
{
    final NetworkSuccessAction parent;

    ForwardOnNext(NetworkSuccessAction parent)
    {
        this.parent = parent;
    }

    @Override public void consume(Object dispatchable)
    {
        parent.subscriber.onSuccess(dispatchable);
    }
}
