/*
 * Holds the palette variants of one virtual try-on pattern, and each of the three nested kinds
 * loads its palettes asynchronously and delivers them to a callback. Every getPalettes builds one
 * RxJava chain: a callable does the database and SKU loading on the io scheduler, its list is
 * flattened into items, each item is mapped into a VtoPalette, the results are gathered with
 * toList, and the list is delivered on the Android main thread; the subscription is handed to
 * ApplyEffectUtility.runSkuSingle. The static helpers beside each getPalettes do the per-step
 * work. Per call, SubPalette shares a fresh ConcurrentHashMap and PaletteMajor a fresh concurrent
 * set between the loading callable and the later mapping steps. Because fromCallable finishes
 * before any item is emitted, that shared state is complete before it is read.
 */
package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.LoadingCache;
import app.core.DatabaseAccess;
import io.reactivex.internal.functions.Functions;
import com.google.common.base.Optional;
import app.prefs.Logger;
import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.common.base.Preconditions;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@Keep
@KeepPublicClassMembers
public abstract class VtoPattern extends VtoObject {

    /**
     * Kept by every subclass so the palettes it builds carry the same product.
     */
    final ProductInfo productInfo;

    /**
     * Takes guid, name and thumbnail URI from the SKU; used by PatternMajor.
     */
    VtoPattern(ProductInfo productInfo, SkuInfo skuInfo) {
        super(skuInfo.getGuid(), skuInfo.getName(), skuInfo.getThumbnailURI());
        this.productInfo = productInfo;
    }

    /**
     * Passes the sub-item's pattern id, sub guid and label to VtoObject in that order; used by
     * SubPalette and PaletteMajor.
     */
    VtoPattern(ProductInfo productInfo, SubItemInfo subItemInfo) {
        super(subItemInfo.getPatternId(), subItemInfo.getSubGuid(), subItemInfo.getLabel());
        this.productInfo = productInfo;
    }

    /**
     * Each subclass rejects a null callback at once and later reports either the full palette list
     * or a failure through it.
     */
    public abstract void getPalettes(Callback<VtoPalette> callback);

    /**
     * Builds one PatternPalette per palette-info row stored for this pattern's guid, all sharing
     * the pattern's own SKU.
     */
    static final class PatternMajor extends VtoPattern {

        /**
         * Same object passed to the super constructor, kept so every palette built here reuses it.
         */
        final SkuInfo sku;

        PatternMajor(ProductInfo productInfo, SkuInfo skuInfo) {
            super(productInfo, Preconditions.checkNotNull(skuInfo));
            this.sku = skuInfo;
        }

        /**
         * Looks up the template palette for the row's palette guid, maps each of its look entries
         * through PatternMajorResultFunction, and copies the results eagerly, since
         * Lists.transform only gives a lazy view that would re-run the function on every read. The
         * SubItemInfo built here uses the palette guid as pattern id and those results as indices.
         */
        static VtoPalette.PatternPalette createPalette(PatternMajor pattern, PatternPaletteInfo paletteInfo) {
            ImmutableList patternResults = ImmutableList.copyOf(Lists.transform(
                    PanelDataCenter.getLookEntries(TemplateBundle.getPalette(paletteInfo.getPaletteGuid())),
                    PatternMajorResultFunction.instance()));
            SubItemInfo subItemInfo = new SubItemInfo.SubItemInfoBuilder().withPatternId(paletteInfo.getPaletteGuid())
                                                                          .withIndices(patternResults)
                                                                          .build();
            return new VtoPalette.PatternPalette(pattern.productInfo, pattern.sku, subItemInfo);
        }

        /**
         * checkNotNull throws NullPointerException for a null color; otherwise the ARGB int is
         * boxed to Integer.
         */
        static Integer toValue(MakeupData.ColorValue item) {
            return Preconditions.checkNotNull(item).getArgb();
        }

        /**
         * Reads palette-info rows whose pattern guid equals this pattern's guid from the readable
         * database.
         */
        static List queryPaletteInfos(PatternMajor pattern) {
            return PatternPaletteInfoDao.queryByPatternGuid(DatabaseAccess.getReadableDatabase(), pattern.guid, false);
        }

        /**
         * A TaskCanceledException is only logged as a warning and the callback is not called, so a
         * canceled load gets neither success nor failure; every other error is logged and passed
         * to onFailure.
         */
        static void handleError(VtoObject.Callback callback, Throwable e) {
            if (e instanceof TaskCanceledException) {
                Logger.warn("VtoPattern$PatternMajor", "[getPalettes] task canceled.", e);
            } else {
                Logger.error("VtoPattern$PatternMajor", "[getPalettes] failed.", e);
                callback.onFailure(e);
            }
        }

        /**
         * An empty list is still reported as a success, with size=0 in the log.
         */
        static void handleSuccess(VtoObject.Callback callback, List list) {
            Logger.info("VtoPattern$PatternMajor", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /*
         * The names the one-method adapters call these by.
         */
        static void notifyPatterns(VtoObject.Callback callback, List list) {
            handleSuccess(callback, list);
        }

        static VtoPalette.PatternPalette matchPaletteInfo(PatternMajor pattern, PatternPaletteInfo paletteInfo) {
            return createPalette(pattern, paletteInfo);
        }

        /**
         * The null check runs on the calling thread before any work is scheduled. Loading and
         * mapping run on io; the list is built only after every row maps, so one failed row ends
         * the whole call in the error path instead of giving a partial list.
         */
        @Override
        public void getPalettes(Callback<VtoPalette> callback) {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.info("VtoPattern$PatternMajor", "[getPalettes] start");
            ApplyEffectUtility.runSkuSingle(Observable.fromCallable(VtoPatternCallable.create(this))
                                                .subscribeOn(Schedulers.io())
                                                .flatMapIterable(Functions.identity())
                                                .map(VtoPatternFunction.create(this))
                                                .cast(VtoPalette.class)
                                                .toList()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(VtoPatternListConsumer.create(callback), VtoObjectErrorHandler.create(callback)));
        }
    }

    /**
     * Pairs each palette-info row of this pattern with a loaded SKU whose guid equals the row's
     * palette guid, and builds one SubPalette per pair from a template palette narrowed to the
     * row's color indices.
     */
    static final class SubPalette extends VtoPattern {

        SubPalette(ProductInfo productInfo, SubItemInfo patternInfo) {
            super(productInfo, Preconditions.checkNotNull(patternInfo));
        }

        /**
         * pair.first must be the SkuInfo and pair.second the SubItemInfo, which is the order
         * pairSkusWithPatterns produces; any other element types throw ClassCastException.
         */
        static VtoPalette.SubPalette createPalette(SubPalette pattern, Pair pair) {
            return new VtoPalette.SubPalette(pattern.productInfo, (SkuInfo) pair.first, (SubItemInfo) pair.second);
        }

        /**
         * The pattern id joins the palette guid with the row's color-index string through
         * buildGuidWithIntensities. The indices keep only those look-entry results chosen by the
         * positions parsed from that same string, so two rows on one palette with different index
         * strings give different SubItemInfos.
         */
        private static SubItemInfo buildPatternInfo(MakeupData.Palette palette, PatternPaletteInfo paletteEntry) {
            ImmutableList patternResults = ImmutableList.copyOf(Lists.transform(PanelDataCenter.getLookEntries(palette), PatternResultFunction.instance()));
            final String paletteColorIndex = paletteEntry.getPaletteColorIndex();
            return new SubItemInfo.SubItemInfoBuilder().withPatternId(ApplyEffectUtility.buildGuidWithIntensities(paletteEntry.getPaletteGuid(), paletteColorIndex))
                                                       .withIndices(SubItemInfo.selectByIndices(patternResults, PatternPaletteInfo.splitToIntList(paletteColorIndex)))
                                                       .build();
        }

        /**
         * The map is keyed by SKU guid but looked up with the palette guid, so a row whose palette
         * guid matches no loaded SKU gives absent. The pair order is palette info first, then SKU,
         * matching what pairSkusWithPatterns takes.
         */
        static Optional findSku(Map map, PatternPaletteInfo paletteInfo) {
            SkuInfo info = (SkuInfo) map.get(paletteInfo.getPaletteGuid());
            return info != null ? Optional.of(Pair.create(paletteInfo, info)) : Optional.absent();
        }

        static Integer toValue(MakeupData.ColorValue item) {
            return Preconditions.checkNotNull(item).getArgb();
        }

        /**
         * Fills the caller's map with guid to SkuInfo before running the query, so the map is
         * complete by the time any row is emitted downstream. If two SKUs share a guid, the later
         * one overwrites the earlier.
         */
        static List loadPaletteInfos(SubPalette pattern, boolean mappingEnabled, Map map) {
            for (SkuInfo info : SkuHandler.createSkuInfos(pattern.productInfo, mappingEnabled)) {
                map.put(info.guid, info);
            }
            return PatternPaletteInfoDao.queryByPatternGuid(DatabaseAccess.getReadableDatabase(), pattern.guid, false);
        }

        /**
         * Same rule as PatternMajor.handleError: cancellation is logged as a warning and not
         * reported; any other error goes to onFailure.
         */
        static void handleError(VtoObject.Callback callback, Throwable e) {
            if (e instanceof TaskCanceledException) {
                Logger.warn("VtoPattern$SubPalette", "[getPalettes] task canceled.", e);
            } else {
                Logger.error("VtoPattern$SubPalette", "[getPalettes] failed.", e);
                callback.onFailure(e);
            }
        }

        /**
         * An empty list is still passed to onSuccess.
         */
        static void handleSuccess(VtoObject.Callback callback, List list) {
            Logger.info("VtoPattern$SubPalette", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /*
         * The names the one-method adapters call these by.
         */
        static void doWork(VtoObject.Callback callback, List list) {
            handleSuccess(callback, list);
        }

        static Optional matchPattern(Map map, PatternPaletteInfo paletteInfo) {
            return findSku(map, paletteInfo);
        }

        /**
         * The LoadingCache lives only for this call and is keyed by palette guid, so rows sharing
         * a palette load its template data once through PhotoTemplateLoader; getUnchecked wraps a
         * checked loader exception in Guava's UncheckedExecutionException. The output keeps input
         * order, e.g. rows A and B on the same palette give two pairs, A first, with a single
         * load.
         */
        static List<Pair<SkuInfo, SubItemInfo>> pairSkusWithPatterns(List<Pair<PatternPaletteInfo, SkuInfo>> panelData) {
            LoadingCache paletteCache = CacheBuilder.newBuilder().build(new PhotoTemplateLoader());
            final ImmutableList.Builder builder = ImmutableList.builder();
            for (Pair<PatternPaletteInfo, SkuInfo> pair : panelData) {
                PatternPaletteInfo patternInfo = pair.first;
                SkuInfo sku = pair.second;
                String guid = patternInfo.getPaletteGuid();
                MakeupData.Palette paletteData = (MakeupData.Palette) paletteCache.getUnchecked(guid);
                builder.add(Pair.create(sku, buildPatternInfo(paletteData, patternInfo)));
            }
            return builder.build();
        }

        /**
         * mappingEnabled is read once on the calling thread, so the whole load uses one value even
         * if the setting changes midway.
         */
        @Override
        public void getPalettes(Callback<VtoPalette> callback) {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.info("VtoPattern$SubPalette", "[getPalettes] start");

            final boolean mappingEnabled = ProductMappingUtility.isEnabled();
            // One map per call, shared by the loading callable and the per-row mapper, so calls
            // running at once do not mix SKUs.
            final ConcurrentHashMap cache = new ConcurrentHashMap<>();
            // Rows that fail the success filter are dropped before toList; the whole remaining
            // list then goes through one list-wide step before it is flattened again and each pair
            // becomes a palette.
            ApplyEffectUtility.runSkuSingle(Observable.fromCallable(VtoPatternCallable2.create(this, mappingEnabled, cache))
                                                .subscribeOn(Schedulers.io())
                                                .flatMapIterable(Functions.identity())
                                                .map(VtoPatternMapper2.create(cache))
                                                .filter(ResultSuccessPredicate2.getInstance())
                                                .map(ResultValueMapper.getInstance())
                                                .toList()
                                                .map(VtoPatternListMapper.getInstance())
                                                .flattenAsObservable(Functions.identity())
                                                .map(PatternPairMapper.create(this))
                                                .cast(VtoPalette.class)
                                                .toList()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(PatternLoadConsumer.create(callback), VtoPatternErrorConsumer.create(callback)));
        }
    }

    /**
     * Keeps the product's SKUs whose guid is listed among this pattern's palette guids and wraps
     * each in a SinglePalette.
     */
    static final class PaletteMajor extends VtoPattern {

        PaletteMajor(ProductInfo productInfo, SubItemInfo patternInfo) {
            super(productInfo, Preconditions.checkNotNull(patternInfo));
        }

        static VtoPalette.SinglePalette createPalette(PaletteMajor pattern, SkuInfo info) {
            return new VtoPalette.SinglePalette(pattern.productInfo, info);
        }

        // Keeps SKUs listed for this pattern; the one-color full hair dye pattern also keeps SKUs the query finds nothing for.
        static Optional filterSku(PaletteMajor pattern, Set patternPaletteGuids, SkuInfo info) {
            boolean matched = patternPaletteGuids.contains(info.guid)
                    || (pattern.productInfo.effectType == BeautyFeature.HAIR_DYE
                        && "hairdye_pattern_one_color_full".equalsIgnoreCase(pattern.guid)
                        && PatternPaletteInfoDao.queryByPaletteGuid(DatabaseAccess.getReadableDatabase(), info.guid, "1").isEmpty());
            return matched ? Optional.of(info) : Optional.absent();
        }

        /**
         * Adds this pattern's palette ids to the caller's set before returning the SKU list; since
         * fromCallable completes before the list is flattened, filterSku never sees a half-filled
         * set.
         */
        static List loadSkus(PaletteMajor pattern, Set patternPaletteGuids, boolean mappingEnabled) {
            patternPaletteGuids.addAll(PatternPaletteInfoDao.getPaletteIds(DatabaseAccess.getReadableDatabase(), Collections.singletonList(pattern.guid), false));
            return SkuHandler.createSkuInfos(pattern.productInfo, mappingEnabled);
        }

        /**
         * As in the other variants, a canceled task is logged only, and any other error reaches
         * onFailure.
         */
        static void handleError(VtoObject.Callback callback, Throwable e) {
            if (e instanceof TaskCanceledException) {
                Logger.warn("VtoPattern$PaletteMajor", "[getPalettes] task canceled.", e);
            } else {
                Logger.error("VtoPattern$PaletteMajor", "[getPalettes] failed.", e);
                callback.onFailure(e);
            }
        }

        /**
         * An empty result, for example when no SKU matches, still reaches onSuccess.
         */
        static void handleSuccess(VtoObject.Callback callback, List list) {
            Logger.info("VtoPattern$PaletteMajor", "[getPalettes] onSuccess. size=" + list.size());
            callback.onSuccess(list);
        }

        /*
         * The names the one-method adapters call these by.
         */
        static void notifyPatterns(VtoObject.Callback callback, List list) {
            handleSuccess(callback, list);
        }

        static Optional filterSkuInfo(PaletteMajor pattern, Set patternPaletteGuids, SkuInfo info) {
            return filterSku(pattern, patternPaletteGuids, info);
        }

        @Override
        public void getPalettes(Callback<VtoPalette> callback) {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.info("VtoPattern$PaletteMajor", "[getPalettes] start");

            final boolean mappingEnabled = ProductMappingUtility.isEnabled();
            // A concurrent set, because it is written on the io thread inside the callable and
            // read by the later mapping steps; a new one is made per call.
            final Set patternPaletteGuids = Sets.newConcurrentHashSet();
            // Only SKUs whose filter result has data move on to be unwrapped and turned into
            // palettes, so SKUs that fail the filter simply do not appear in the list.
            ApplyEffectUtility.runSkuSingle(Observable.fromCallable(PaletteMajorSkuCallable.create(this, patternPaletteGuids, mappingEnabled))
                                                .subscribeOn(Schedulers.io())
                                                .flatMapIterable(Functions.identity())
                                                .map(SkuInfoFunction.create(this, patternPaletteGuids))
                                                .filter(ResponseHasDataPredicate.instance())
                                                .map(ResultPayloadFunction.getInstance())
                                                .map(PatternSkuFunction.create(this))
                                                .cast(VtoPalette.class)
                                                .toList()
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(VtoPatternConsumer.of(callback), VtoErrorConsumer.create(callback)));
        }
    }

}
