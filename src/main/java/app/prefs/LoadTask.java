/*
 * A Callable that parses its stored value through the source reached via its
 * NetworkSuccessAction's parent and returns parse's result.
 */
package app.prefs;

import java.util.concurrent.Callable;

class LoadTask implements Callable {

    final NetworkSuccessAction owner;
    final Object value;

    LoadTask(NetworkSuccessAction owner, Object value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public Object call() {
        return owner.parent.source.parse(value);
    }

}
