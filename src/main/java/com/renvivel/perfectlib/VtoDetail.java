/*
 * Exposes the palettes and patterns of one product SKU to callers through callbacks. The create
 * method chooses the variant: accessory effect types get PatternDetail, which wraps the SKU itself
 * as its single pattern, and all others get PaletteDetail, which queries the pattern database and
 * template bundle. PaletteDetail's database work runs on the io scheduler, and results are
 * delivered on the Android main thread. Canceled tasks are logged, and neither callback is
 * invoked. createPatternInfos is also used by VtoPalette for hair dye palettes.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import app.common.AppRuntime;
import app.core.DatabaseAccess;
import app.prefs.Logger;
import app.thread.ThreadChecks;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import palette.PatternPaletteInfoDao;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

@Keep
@KeepPublicClassMembers
public abstract class VtoDetail
{
    /**
     * Placeholder without product and SKU.
     */
    static final VtoDetail EMPTY = new VtoDetailProvider();

    /**
     * Both fields are null only on the no-argument path used for EMPTY. Instances from create
     * always hold non-null values, which the subclasses rely on when building palettes and
     * patterns.
     */
    final ProductInfo productInfo;
    final SkuInfo skuInfo;

    /**
     * productInfo must be non-null here, because its effect type is read before the constructor
     * checks it; skuInfo is checked by the constructor.
     */
    static VtoDetail create(ProductInfo productInfo, SkuInfo skuInfo)
    {
        return FeatureUtils.isAccessory(productInfo.effectType) ?
                new PatternDetail(productInfo, skuInfo) :
                new PaletteDetail(productInfo, skuInfo);
    }

    /**
     * Creates an instance without product and SKU.
     */
    VtoDetail()
    {
        // Subclasses reached through this constructor must not dereference the product or SKU.
        this.productInfo = null;
        this.skuInfo = null;
    }

    VtoDetail(ProductInfo productInfo, SkuInfo skuInfo)
    {
        this.productInfo = Preconditions.checkNotNull(productInfo);
        this.skuInfo = Preconditions.checkNotNull(skuInfo);
    }

    /**
     * Retrieves the palettes.
     *
     * @param callback result handler
     */
    public abstract void getPalettes(VtoObject.Callback<VtoPalette> callback);

    /**
     * Retrieves the patterns.
     *
     * @param callback result handler
     */
    public abstract void getPatterns(VtoObject.Callback<VtoPattern> callback);

    /**
     * Pattern Major, i.e., No sub-palettes.
     */
    static final class PatternDetail extends VtoDetail
    {
        PatternDetail(ProductInfo productInfo, SkuInfo skuInfo)
        {
            super(productInfo, skuInfo);
        }

        @Override
        public final void getPalettes(VtoObject.Callback<VtoPalette> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoDetailPatternMajor", "[getPalettes] start");

            // Delegates to a PatternMajor built from the same product and SKU, which answers the
            // callback itself.
            new VtoPattern.PatternMajor(productInfo, skuInfo)
                    .getPalettes(callback);
        }

        @Override
        public final void getPatterns(VtoObject.Callback<VtoPattern> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoDetailPatternMajor", "[getPatterns] start");

            // Nothing is loaded, yet the callback is posted so that it runs on the main thread,
            // like the callbacks of the asynchronous variants.
            AppRuntime.postToMainThread(() -> {
                Logger.debug("VtoDetailPatternMajor", "[getPatterns] singleton list");
                callback.onSuccess(Collections.singletonList(new VtoPattern.PatternMajor(productInfo, skuInfo)));
            });
        }
    }

    /**
     * Palette Major.
     */
    static final class PaletteDetail extends VtoDetail
    {
        PaletteDetail(ProductInfo productInfo, SkuInfo skuInfo)
        {
            super(productInfo, skuInfo);
        }

        static List<SubItemInfo> createPatternInfos(ProductInfo productInfo, SkuInfo skuInfo)
        {
            // Reads the database synchronously, so callers must already be off the main thread;
            // getPatterns ensures this by calling it on the io scheduler.
            ThreadChecks.assertWorkerThread();

            // Passes null for the indices argument that VtoPalette.SubPalette fills with a joined
            // palette index list.
            final List<String> patternIds = PatternPaletteInfoDao.getPatternIds(DatabaseAccess.getReadableDatabase2(), skuInfo.guid, null, false);
            final ImmutableList.Builder<SubItemInfo> builder = ImmutableList.builder();
            for (String patternId : patternIds)
            {
                final MakeupData.Pattern2 pattern2 = TemplateBundle.findPattern(patternId);
                // Patterns absent from the template bundle are dropped with a warning instead of
                // failing the whole list.
                if (pattern2 == null || pattern2 == MakeupData.Pattern2.EMPTY)
                {
                    Logger.warnMissing("VtoDetail$PaletteMajor", "[createPatternInfos] can not get pattern, ID=" + patternId);
                    continue;
                }

                // Patterns whose dimension the effect type does not support are also dropped.
                if (SubItemInfo.shouldSkipSubItem(productInfo.effectType, pattern2.getDimension()))
                {
                    Logger.warnMissing("VtoDetail$PaletteMajor", "[createPatternInfos] unsupported 2D pattern, ID=" + patternId);
                    continue;
                }
                builder.add(SubItemInfo.fromPattern(pattern2));
            }
            // The fallback depends on the query result, not on what survived filtering. A hair dye
            // SKU with no pattern IDs gets the one-color pattern, while one whose IDs all fail
            // lookup gets an empty list.
            if (productInfo.effectType == BeautyFeature.HAIR_DYE && patternIds.isEmpty())
            {
                builder.add(new SubItemInfo.SubItemInfoBuilder()
                        .withPatternId("hairdye_pattern_one_color_full")
                        .withSubGuid("")
                        .withLabel("")
                        .build());
            }
            return builder.build();
        }

        @Override
        public final void getPalettes(VtoObject.Callback<VtoPalette> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoDetail$PaletteMajor", "[getPalettes] start");

            // Single.defer postpones the branch and list building to subscription, so they run on
            // the io scheduler set below, and the palettes reach the callback on the main thread.
            ApplyEffectUtility.runSkuSingle(
                    Single.defer(() -> {
                        // SKUs with sub-palettes get one palette per sub item, others a single palette
                        if (SubItemInfo.isDbBacked(skuInfo.effectType))
                        {
                            // fromSkuInfo supplies one sub item per sub-palette, and each becomes
                            // a SubPalette; three sub items give three palettes.
                            return Observable.fromIterable(SubItemInfo.fromSkuInfo(skuInfo))
                                    .map(subItemInfo -> new VtoPalette.SubPalette(productInfo, skuInfo, subItemInfo))
                                    .cast(VtoPalette.class)
                                    .toList();
                        }
                        // Other effect types yield a one-element list holding a SinglePalette for
                        // the whole SKU.
                        return Observable.fromArray(new VtoPalette.SinglePalette[]{new VtoPalette.SinglePalette(productInfo, skuInfo)})
                                .cast(VtoPalette.class)
                                .toList();
                    })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(palettes -> {
                                        Logger.debug("VtoDetail$PaletteMajor", "[getPalettes] onSuccess. size=" + palettes.size());
                                        callback.onSuccess(palettes);
                                    },
                                    throwable -> {
                                        // A canceled task is logged only, so the caller receives
                                        // neither onSuccess nor onFailure for it.
                                        if (throwable instanceof TaskCanceledException)
                                        {
                                            Logger.info("VtoDetail$PaletteMajor", "[getPalettes] task canceled.", throwable);
                                        }
                                        else
                                        {
                                            Logger.error("VtoDetail$PaletteMajor", "[getPalettes] failed.", throwable);
                                            callback.onFailure(throwable);
                                        }
                                    }));
        }

        @Override
        public final void getPatterns(VtoObject.Callback<VtoPattern> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoDetail$PaletteMajor", "[getPatterns] start");

            // The pattern list is loaded on the io scheduler, which keeps createPatternInfos off
            // the main thread. It is mapped to VtoPattern objects on the computation scheduler:
            // DB-backed effect types map each item to a SubPalette pattern, and others to a
            // PaletteMajor. The results are then collected into one list for the main thread.
            ApplyEffectUtility.runSkuSingle(
                    Observable
                            .fromCallable(() -> createPatternInfos(productInfo, skuInfo))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMapIterable(list -> list)
                            .map(subItemInfo -> SubItemInfo.isDbBacked(skuInfo.effectType) ?
                                    new VtoPattern.SubPalette(productInfo, subItemInfo) :
                                    new VtoPattern.PaletteMajor(productInfo, subItemInfo))
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(patterns -> {
                                        Logger.debug("VtoDetail$PaletteMajor", "[getPatterns] onSuccess. size=" + patterns.size());
                                        callback.onSuccess(patterns);
                                    },
                                    throwable -> {
                                        // As in getPalettes, cancellation is logged and no
                                        // callback runs.
                                        if (throwable instanceof TaskCanceledException)
                                        {
                                            Logger.info("VtoDetail$PaletteMajor", "[getPatterns] task canceled.", throwable);
                                        }
                                        else
                                        {
                                            Logger.error("VtoDetail$PaletteMajor", "[getPatterns] failed.", throwable);
                                            callback.onFailure(throwable);
                                        }
                                    }));
        }
    }
}
