/*
 * Represents a color palette of a SKU, either the whole SKU or one sub item, and lists the
 * patterns it can be applied with through an asynchronous callback. SinglePalette and SubPalette
 * load their patterns on the io scheduler, map them on the computation scheduler and deliver them
 * on the main thread. They report failures through onFailure, except for cancellation.
 * PatternPalette answers with a single pattern for the SKU. SinglePalette reuses
 * VtoDetail.PaletteDetail.createPatternInfos for hair dye, and SubPalette queries the pattern
 * database by the palette color indices of its own pattern.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.internal.TaskCanceledException;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import app.common.AppRuntime;
import app.core.DatabaseAccess;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData;
import palette.PatternPaletteInfoDao;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import com.google.common.base.Joiner;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Collections;
import java.util.List;

@Keep
@KeepPublicClassMembers
public abstract class VtoPalette extends VtoObject
{
    /**
     * Holds the SKU's color values in the SKU constructor and the sub item's indices in the
     * sub-item constructor.
     */
    final List<Integer> colors;
    final ProductInfo productInfo;

    VtoPalette(ProductInfo productInfo, SkuInfo skuInfo)
    {
        // VtoObject rejects null, so the SKU's GUID, name and thumbnail URI must all be non-null.
        super(skuInfo.getGuid(), skuInfo.getName(), skuInfo.getThumbnailURI());
        this.colors = skuInfo.getColors();
        this.productInfo = productInfo;
    }

    /**
     * Returns the list of colors associated with the makeup.
     */
    public List<Integer> getColors()
    {
        return colors;
    }

    VtoPalette(ProductInfo productInfo, SubItemInfo patternInfo)
    {
        // The sub item fills the base fields in order: the pattern ID becomes the GUID, the sub
        // GUID the name and the label the thumbnail URL. VtoObject requires each of them to be
        // non-null.
        super(patternInfo.getPatternId(), patternInfo.getSubGuid(), patternInfo.getLabel());
        this.colors = patternInfo.getIndices();
        this.productInfo = productInfo;
    }

    /**
     * Retrieves the patterns.
     *
     * @param callback result handler
     */
    public abstract void getPatterns(Callback<VtoPattern> callback);

    /**
     * Palette Major.
     */
    static final class SinglePalette extends VtoPalette
    {
        /**
         * Kept beside the base fields because getPatterns needs the full SKU, not only its GUID,
         * name and colors.
         */
        final SkuInfo skuInfo;

        SinglePalette(ProductInfo productInfo, SkuInfo skuInfo)
        {
            super(Preconditions.checkNotNull(productInfo), Preconditions.checkNotNull(skuInfo));
            this.skuInfo = skuInfo;
        }

        @Override
        public final void getPatterns(Callback<VtoPattern> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoPalette$PaletteMajor", "[getPatterns] start");

            // The callable runs on the io scheduler, which satisfies the worker-thread assertion
            // in createPatternInfos, and each sub item becomes a PaletteMajor pattern.
            ApplyEffectUtility.runSkuSingle(
                    Observable
                            .fromCallable(() -> {
                                final ProductInfo product = productInfo;
                                // Hair dye patterns come from the pattern database through
                                // createPatternInfos, which may add its default one-color pattern.
                                // Other effect types take their sub items straight from the SKU.
                                if (product.effectType == BeautyFeature.HAIR_DYE)
                                {
                                    return VtoDetail.PaletteDetail.createPatternInfos(product, skuInfo);
                                }
                                return SubItemInfo.fromSkuInfo(skuInfo);
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMapIterable(list -> list)
                            .map(subItemInfo -> new VtoPattern.PaletteMajor(productInfo, subItemInfo))
                            .cast(VtoPattern.class)
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(patterns -> {
                                        Logger.debug("VtoPalette$PaletteMajor", "[getPatterns] onSuccess. size=" + patterns.size());
                                        callback.onSuccess(patterns);
                                    },
                                    throwable -> {
                                        // A canceled task is logged without calling the callback.
                                        if (throwable instanceof TaskCanceledException)
                                        {
                                            Logger.info("VtoPalette$PaletteMajor", "[getPatterns] task canceled.", throwable);
                                        }
                                        else
                                        {
                                            Logger.error("VtoPalette$PaletteMajor", "[getPatterns] failed.", throwable);
                                            callback.onFailure(throwable);
                                        }
                                    }));
        }
    }

    /**
     * Pattern Major, i.e., No sub-palettes.
     */
    static final class PatternPalette extends VtoPalette
    {
        final SkuInfo skuInfo;

        PatternPalette(
                ProductInfo productInfo, SkuInfo skuInfo, SubItemInfo subItemInfo)
        {
            // The base fields come from the sub item, while the SKU is kept here because the
            // single pattern is built from the SKU.
            super(Preconditions.checkNotNull(productInfo), Preconditions.checkNotNull(subItemInfo));
            this.skuInfo = Preconditions.checkNotNull(skuInfo);
        }

        @Override
        public final void getPatterns(Callback<VtoPattern> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoPalette$PatternMajor", "[getPatterns] start");

            // The answer is posted to the main thread without any loading, and it is always a
            // one-element list.
            AppRuntime.postToMainThread(() -> {
                Logger.debug("VtoPalette$PatternMajor", "[getPatterns] singleton list");
                callback.onSuccess(Collections.singletonList(new VtoPattern.PatternMajor(productInfo, skuInfo)));
            });
        }
    }

    /**
     * SubPalette.
     */
    static final class SubPalette extends VtoPalette
    {
        final SkuInfo skuInfo;
        /**
         * The sub item whose pattern ID drives the database lookup in getPatterns.
         */
        final SubItemInfo patternInfo;

        SubPalette(ProductInfo productInfo, SkuInfo skuInfo, SubItemInfo subItemInfo)
        {
            super(Preconditions.checkNotNull(productInfo), Preconditions.checkNotNull(subItemInfo));
            this.skuInfo = Preconditions.checkNotNull(skuInfo);
            this.patternInfo = subItemInfo;
        }

        /**
         * Runs its database queries synchronously; getPatterns calls it on the io scheduler.
         */
        static List<SubItemInfo> createSubPatternInfos(String skuGuid, String patternGuid)
        {
            final List<Integer> paletteList = ApplyEffectUtility.extractPaletteColorIndexes(skuGuid, patternGuid);
            // A null or empty index list returns an empty list without querying the database.
            if (CollectionUtils.isNullOrEmpty(paletteList))
            {
                return Collections.emptyList();
            }
            // A lone -1 becomes an empty index string. Otherwise the indices are joined with
            // commas, so [0, 2, 5] becomes "0, 2, 5".
            final String indices = paletteList.size() == 1 && paletteList.get(0) == -1 ?
                    "" :
                    Joiner.on(", ").join(paletteList);
            // now, indices is numbers separated by ", "

            final List<String> patternIds = PatternPaletteInfoDao.getPatternIds(DatabaseAccess.getReadableDatabase2(), skuGuid, indices, false);
            final ImmutableList.Builder<SubItemInfo> builder = ImmutableList.builder();
            for (String patternId : patternIds)
            {
                final MakeupData.Pattern2 pattern2 = TemplateBundle.findPattern(patternId);
                // Missing template patterns are skipped with a warning. Unlike VtoDetail's
                // createPatternInfos, there is no dimension filter and no hair dye fallback here.
                if (pattern2 == null || pattern2 == MakeupData.Pattern2.EMPTY)
                {
                    Logger.warnMissing("VtoPalette$SubPalette", "[createPatternInfos] can not get pattern, ID=" + patternId);
                    continue;
                }
                builder.add(SubItemInfo.fromPattern(pattern2));
            }
            return builder.build();
        }

        @Override
        public final void getPatterns(Callback<VtoPattern> callback)
        {
            Preconditions.checkNotNull(callback, "callback can't be null");
            Logger.debug("VtoPalette$SubPalette", "[getPatterns] start");

            // The query uses the SKU GUID and this sub-palette's own pattern ID, and each
            // resulting sub item becomes a VtoPattern.SubPalette delivered on the main thread.
            ApplyEffectUtility.runSkuSingle(
                    Observable
                            .fromCallable(() -> createSubPatternInfos(skuInfo.guid, patternInfo.getPatternId()))
                            .subscribeOn(Schedulers.io())
                            .observeOn(Schedulers.computation())
                            .flatMapIterable(list -> list)
                            .map(subItemInfo -> new VtoPattern.SubPalette(productInfo, subItemInfo))
                            .cast(VtoPattern.class)
                            .toList()
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(patterns -> {
                                        Logger.debug("VtoPalette$SubPalette", "[getPatterns] onSuccess. size=" + patterns.size());
                                        callback.onSuccess(patterns);
                                    },
                                    throwable -> {
                                        // Cancellation is logged only, so the caller gets no
                                        // callback.
                                        if (throwable instanceof TaskCanceledException)
                                        {
                                            Logger.info("VtoPalette$SubPalette", "[getPatterns] task canceled.", throwable);
                                        }
                                        else
                                        {
                                            Logger.error("VtoPalette$SubPalette", "[getPatterns] failed.", throwable);
                                            callback.onFailure(throwable);
                                        }
                                    }));
        }
    }
}
