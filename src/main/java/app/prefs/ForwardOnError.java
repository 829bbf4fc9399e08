/*
 * Passes any error it receives straight to the parent NetworkSuccessAction's emitter as the
 * Single's failure.
 */
package app.prefs;

import util.function.IoConsumer;

class ForwardOnError implements IoConsumer<Throwable>
{
    final NetworkSuccessAction parent;

    ForwardOnError(NetworkSuccessAction parent)
    {
        this.parent = parent;
    }

    @Override public void consume(Throwable throwable)
    {
        parent.subscriber.onError(throwable);
    }
}
