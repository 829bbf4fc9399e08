package app.sku;

import datahandlers.RemoteQuery;

import java.util.List;

final class SkuTaskMapper implements bk.g_2 {
    private final SkuManager outer;

    private SkuTaskMapper(SkuManager outer) {
        this.outer = outer;
    }

    public static bk.g_2 of(SkuManager outer) {
        return new SkuTaskMapper(outer);
    }

    @Override
    public Object a(Object input) {
        // Each GUID batch becomes one RemoteQuery that carries the priority set in
        // SkuQueryOptions.
        return new RemoteQuery.Query((List) input)
                .withPriority(outer.options.mode)
                .build();
    }
}
