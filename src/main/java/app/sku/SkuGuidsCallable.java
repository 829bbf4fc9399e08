/*
 * Callable that SkuManager runs to batch options.guids; each batch later becomes one remote query.
 */
package app.sku;

import java.util.concurrent.Callable;
import com.google.common.collect.Iterables;

/**
 * Splits the requested SKU GUIDs into batches of 30.
 */
final class SkuGuidsCallable implements Callable {
    private final SkuManager outer;

    private SkuGuidsCallable(SkuManager outer) {
        this.outer = outer;
    }

    public static Callable of(SkuManager outer) {
        return new SkuGuidsCallable(outer);
    }

    @Override
    public Object call() {
        // Iterables.partition yields consecutive lists of 30 with the last one shorter; for
        // example, 65 guids give batches of 30, 30 and 5.
        return Iterables.partition(outer.options.guids, 30);
    }
}
