package app.sku;

import app.prefs.ExceptionUtils;

/**
 * Holds exactly one of value or error; the other is always null.
 */
public final class Result<V> {
    private final V value;
    private final Throwable error;

    Result(V value) {
        this.value = xg.a_2.b(value);
        this.error = null;
    }

    Result(Throwable f) {
        this.error = xg.a_2.b(f);
        this.value = null;
    }

    /**
     * Success means only that a value is present. An empty collection still counts as success.
     */
    public boolean isSuccess() {
        return value != null;
    }

    public V getValue() {
        if (!isSuccess()) {
            throw ExceptionUtils.asRuntimeException(error);
        }
        return value;
    }
}
