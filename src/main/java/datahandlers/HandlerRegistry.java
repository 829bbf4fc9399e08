/*
 * Enum singleton that creates the caches once, when INSTANCE is initialised, and exposes them as
 * fields to the handlers in DataHandlers. Each cache is also appended to the handlers list in
 * construction order.
 */
package datahandlers;

import cache.JsonPreferenceCache;
import cache.PreferenceCacheBase;
import cache.ProviderCache;

import java.util.ArrayList;
import java.util.List;

public enum HandlerRegistry {

    INSTANCE;

    /**
     * For the product and response handlers this list holds their underlying caches, not the
     * handlers themselves.
     */
    private final List<Object> handlers;

    public final ProductJsonHandler productHandler;
    final JsonPreferenceCache fullTreeCache;
    final JsonPreferenceCache editTreeCache;
    final JsonPreferenceCache liveTreeCache;
    final ProviderCache noOpCacheA;
    final ProviderCache noOpCacheC;
    public final LookListCache lookListCache;
    final ProviderCache noOpCacheB;
    final JsonPreferenceCache builtInColorCache;
    public final PreferenceCacheBase noOpCacheD;
    public final ResponseCacheHandler responseCache;

    /**
     * Runs during enum initialisation, so an exception here surfaces as an initialisation error on
     * the first use of HandlerRegistry.
     */
    HandlerRegistry() {
        handlers = new ArrayList<>();
        // The product handler wraps a StatusCache, so product status data uses the STATUS key with
        // its one-hour expiry.
        productHandler = new ProductJsonHandler(new StatusCache());
        handlers.add(productHandler.getCache());
        fullTreeCache = new FullTreeCache();
        handlers.add(fullTreeCache);
        editTreeCache = new EditTreeCache();
        handlers.add(editTreeCache);
        liveTreeCache = new LiveTreeCache();
        handlers.add(liveTreeCache);
        noOpCacheA = new NoOpCacheA();
        handlers.add(noOpCacheA);
        noOpCacheC = new NoOpCacheC();
        handlers.add(noOpCacheC);
        lookListCache = new LookListCache();
        handlers.add(lookListCache);
        noOpCacheB = new NoOpCacheB();
        handlers.add(noOpCacheB);
        builtInColorCache = new BuiltInColorCache();
        handlers.add(builtInColorCache);
        noOpCacheD = new NoOpCacheD();
        handlers.add(noOpCacheD);
        // The factory wires in Gson, the SKU set list type token and the one-day
        // SkuSetIdListCache.
        responseCache = ResponseCacheHandler.create();
        handlers.add(responseCache.getCache());
    }
}
