/*
 * Either-style holder in which each instance carries exactly one of a non-null value or a non-null
 * error, because both constructors reject null.
 */
package app.sku;

import app.prefs.ExceptionUtils;
import com.google.common.base.Preconditions;

public final class Result<V> {
    private final V value;
    private final Throwable error;

    Result(V value) {
        this.value = Preconditions.checkNotNull(value);
        this.error = null;
    }

    Result(Throwable f) {
        this.error = Preconditions.checkNotNull(f);
        this.value = null;
    }

    public boolean isSuccess() {
        return value != null;
    }

    /**
     * Returns the value, or rethrows the stored error as an unchecked exception when this is a
     * failure.
     */
    public V getValue() {
        if (!isSuccess()) {
            throw ExceptionUtils.asRuntimeException(error);
        }
        return value;
    }
}
