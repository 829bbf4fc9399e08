/*
 * Groups cache strategies that pair a network response with local storage. Each strategy reports
 * whether caching is on, loads a cached result as an immediate future, and parses a fresh response
 * into the result, writing it to storage on the way. CachingDataHandler routes parse and
 * loadCached through a CacheHelper, and CachedHandlerBase also takes its cache policy from that
 * helper's preference cache. Several handlers share caches held by HandlerRegistry.INSTANCE, while
 * MakeupItemMetadataHandler stores records in the database and checks them against the app
 * language. An absent cached value is signalled by a failed future holding MissingDataException.
 */
package datahandlers;

import cache.CacheOptions;
import com.google.common.base.Preconditions;
import app.core.DatabaseAccess;
import app.endpoints.AppInfo;
import app.endpoints.NetworkManager;
import app.lookinfo.LookInfoDao;
import product.mapping.ProductMappingResponse;
import app.net.response.MakeupItemListResponse;
import settings.PrefsHelper;
import app.prefs.CacheStrategies;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look.LookListResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetListResponse;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class DataHandlers {

    /**
     * One pass-through source kept as a raw type, so the same instance can be handed out as a
     * CacheSource<T, T> for any T.
     */
    private static final CacheStrategies.CacheSource instance = new DefaultHandlerAdapter();

    /**
     * Unchecked through the raw field. The returned source's parse hands back its input unchanged,
     * so the input and result types coincide.
     */
    public static <T> CacheStrategies.CacheSource<T, T> getDefaultHandler() {
        return instance;
    }

    /**
     * Caches product mappings under a caller-chosen key through its own ProductMappingCache, and
     * its policy reports caching as enabled on every call.
     */
    static final class ProductMappingHandler extends CachingDataHandler<ProductMappingResponse, ProductMappingResponse, ProductMappingCache> {

        ProductMappingHandler(String cacheKey) {
            // Each handler gets a new ProductMappingCache. Handlers built with the same key read
            // and write the same preference name and key.
            super(new ProductMappingCache(cacheKey));
        }

        @Override
        public CacheOptions getCachePolicy() {
            return new CacheOptions.Builder().setEnabled(true).build();
        }
    }

    /**
     * Reads and writes the registry's single LookListCache, so every LookListHandler sees the same
     * stored look list.
     */
    static final class LookListHandler extends CachingDataHandler<LookListResponse, LookListResponse, LookListCache> {

        LookListHandler() {
            super(HandlerRegistry.INSTANCE.lookListCache);
        }

        @Override
        public CacheOptions getCachePolicy() {
            return HandlerRegistry.INSTANCE.lookListCache.createOptions();
        }
    }

    /**
     * SKU set list handler backed by the registry's ResponseCacheHandler; its policy is that
     * handler's string cache options.
     */
    public static class DefaultResponseHandler extends CachedHandlerBase<SkuSetListResponse, SkuSetListResponse> {

        public DefaultResponseHandler() {
            super(HandlerRegistry.INSTANCE.responseCache);
        }
    }

    /**
     * Loads makeup records for a set of keys from the local database, using the look info table
     * when useAlternateDb is set and the makeup record table otherwise. It writes fresh metadata
     * from a network response back to that same place.
     */
    public static class MakeupItemMetadataHandler extends CacheStrategies.AbstractCacheStrategy<List<MakeupRecord>, MakeupItemListResponse> {

        private final Collection<String> keys;
        private final boolean useAlternateDb;

        MakeupItemMetadataHandler(Collection<String> keys, boolean useAlternateDb) {
            // Null keys fail here at once. An empty collection lets loadCached succeed with an
            // empty list whenever caching is on.
            this.keys = Preconditions.checkNotNull(keys);
            this.useAlternateDb = useAlternateDb;
        }

        @Override
        public ListenableFuture<List<MakeupRecord>> loadCached() {
            // Cached metadata is stale once the template language changes.
            if (!PrefsHelper.get("MAKEUP_TEMPLATE_LANGUAGE", "").equals(AppInfo.getLanguage())) {
                // Wipes the whole makeup record table before any lookup, so a language change
                // forces a refetch. parse records the new language afterwards.
                MakeupRecordDao.deleteAll(DatabaseAccess.getWritableDatabase2());
            }
            // With network caching off, local records are not read and the failed future below is
            // returned.
            if (NetworkManager.isCacheEnabled()) {
                List<MakeupRecord> records = new ArrayList<>();
                for (String key : keys) {
                    MakeupRecord record;
                    if (useAlternateDb) {
                        record = LookInfoDao.getMakeupRecord(DatabaseAccess.getReadableDatabase2(), key);
                    } else {
                        record = MakeupRecordDao.find(DatabaseAccess.getReadableDatabase2(), key);
                    }
                    if (record != null) {
                        records.add(record);
                    }
                }
                // All or nothing. With keys {a, b, c} and only a and b stored, 2 != 3, so the
                // partial list is dropped and the caller gets MissingDataException.
                if (records.size() == keys.size()) {
                    return Futures.immediateFuture(records);
                }
            }
            return Futures.immediateFailedFuture(new MissingDataException());
        }

        @Override
        public String toString() {
            return "[GetMKItemMetadataHandler, key:" + keys + "]";
        }

        @Override
        public CacheOptions getCachePolicy() {
            // Reports caching as off through CacheOptions, while loadCached applies its own check
            // on NetworkManager.isCacheEnabled.
            return new CacheOptions.Builder().setEnabled(false )
                    .build();
        }

        @Override
        public List<MakeupRecord> parse(MakeupItemListResponse resp) {
            // A null response, or a null or empty item list, is treated as an error rather than as
            // an empty result.
            if (resp == null) {
                throw new RuntimeException("getMakeupItemListResponse is null");
            }
            List<MakeupRecord> metaList = resp.getItems();
            if (CollectionUtils.isNullOrEmpty(metaList)) {
                throw new RuntimeException("Makeup item metadata list is empty");
            }
            // Null entries and entries with a nonzero status code are logged and not stored, but
            // they remain in the returned list.
            for (MakeupRecord metadata : metaList) {
                if (metadata == null || metadata.getStatusCode() != 0) {
                    if (metadata != null) {
                        Logger.warn("DataHandlers", "Invalid MakeupItemMetadata. Guid=" + metadata.getGuid() + ", StatusCode=" + metadata.getStatusCode());
                    } else {
                        Logger.warn("DataHandlers", "Invalid MakeupItemMetadata. metadata=null");
                    }
                } else if (useAlternateDb) {
                    // In the look info table only the second extended string is updated, matched
                    // by GUID. The full record is saved only in the makeup record table.
                    LookInfoDao.updateExtStr2(DatabaseAccess.getWritableDatabase2(), metadata.getGuid(), metadata.getExtStr2().toString());
                } else {
                    MakeupRecordDao.save(DatabaseAccess.getWritableDatabase2(), metadata.getKey(), metadata);
                }
            }
            // Stored after the loop so that the next loadCached treats the stored records as
            // matching the current language.
            PrefsHelper.put("MAKEUP_TEMPLATE_LANGUAGE", AppInfo.getLanguage());
            return metaList;
        }
    }

    /**
     * Adapts a CacheHelper to the strategy interface. parse writes through helper.updateCache and
     * loadCached reads helper.getFromCache, leaving subclasses to supply only the cache policy.
     */
    public static abstract class CachingDataHandler<Result, NetworkResponse, HELPER extends CacheHelper<Result, NetworkResponse>>
            extends CacheStrategies.AbstractCacheStrategy<Result, NetworkResponse> {

        private final HELPER helper;

        protected CachingDataHandler(HELPER helper) {
            this.helper = helper;
        }

        @Override
        public final Result parse(NetworkResponse data) {
            Logger.debug("DataHandlers", "[" + getClass().getName() + "]updateCache:" + data);
            return helper.updateCache(data);
        }

        @Override
        public final ListenableFuture<Result> loadCached() {
            // Any error while reading or deserializing the cache becomes a failed future instead
            // of being thrown to the caller.
            try {
                Result result = helper.getFromCache();
                if (result != null) {
                    Logger.debug("DataHandlers", "[" + getClass().getName() + "]getFromCache:" + result);
                    return Futures.immediateFuture(result);
                }
            } catch (Throwable t) {
                return Futures.immediateFailedFuture(t);
            }
            // A null cached result, such as one read from an empty entry, becomes
            // MissingDataException, so callers can tell absence apart from a read error.
            return Futures.immediateFailedFuture(new MissingDataException());
        }
    }

    /**
     * Narrows the helper to a Gson string cache helper so that the cache policy can come from its
     * preference cache.
     */
    public static abstract class CachedHandlerBase<Result, NetworkResponse>
            extends CachingDataHandler<Result, NetworkResponse, CachedDataHandler<Result, NetworkResponse>> {

        /**
         * The same object as the superclass's private helper, kept here because that field is not
         * visible to subclasses.
         */
        protected final CachedDataHandler<Result, NetworkResponse> helper2;

        protected CachedHandlerBase(CachedDataHandler<Result, NetworkResponse> helper) {
            super(helper);
            this.helper2 = helper;
        }

        @Override
        public CacheOptions getCachePolicy() {
            return helper2.getCache().getOptions();
        }
    }

    /**
     * Placed in failed futures when no usable cached value exists.
     */
    public static final class MissingDataException extends RuntimeException {}
}
