/*
 * A Callable that parses the captured network value with the cache entry reached through the
 * handler chain. If parse returns null, fromCallable signals an error instead of a value.
 */
package app.prefs;

import java.util.concurrent.Callable;

class SuccessCallable implements Callable {

    final RequestDelayOneSuccessHandler parent;
    final Object value;

    SuccessCallable(RequestDelayOneSuccessHandler parent, Object value) {
        this.parent = parent;
        this.value = value;
    }

    @Override
    public Object call() {
        return parent.parent.mapper.entry.parse(value);
    }

}
