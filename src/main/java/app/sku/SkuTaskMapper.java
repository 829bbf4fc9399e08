/*
 * Turns one batch of GUIDs into a remote query at the priority set in the options; SkuManager's
 * flatMapSingle runs what build() returns as the request for that batch.
 */
package app.sku;

import datahandlers.RemoteQuery;

import java.util.List;
import io.reactivex.functions.Function;

final class SkuTaskMapper implements Function {
    private final SkuManager outer;

    private SkuTaskMapper(SkuManager outer) {
        this.outer = outer;
    }

    public static Function of(SkuManager outer) {
        return new SkuTaskMapper(outer);
    }

    @Override
    public Object apply(Object input) {
        return new RemoteQuery.Query((List) input)
                .withPriority(outer.options.mode)
                .build();
    }
}
