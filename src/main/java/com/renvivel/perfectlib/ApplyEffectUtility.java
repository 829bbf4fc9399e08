/*
 * Turns looks and SKUs into data the makeup camera can apply, and downloads them under one of
 * three cache strategies. Requests enter through useSkuByCacheStrategy, downloadSkuSets and
 * getDownloadAndApplyLookSingle. Each returns an RxJava Single that either serves the stored
 * database row, asks the server first, or serves the stored row while a background refresh runs.
 * Download errors pass through ErrorConverter. A resolved SKU becomes an ApplySkuInfo through
 * generateApplySkuInfo, which fills in a missing palette, pattern or sub-palette guid from the
 * local tables, and the fill...Parameters helpers copy stored pattern values into a LiveParameters
 * holder. Background refreshes are registered with the SDK's SkuHandler or LookHandler as
 * disposables, and the downloads run on one shared thread pool sized from the CPU count.
 */
package com.renvivel.perfectlib;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Pair;

import com.google.common.base.Joiner;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicates;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;
import com.renvivel.perfectlib.exceptions.LookNotFoundException;
import com.renvivel.perfectlib.exceptions.LookNotSupportedException;
import com.renvivel.perfectlib.exceptions.SkuNotFoundException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.DatabaseAccess;
import app.download2.NetworkTaskManager.Priority;
import app.makeup.state.MakeupState;
import app.prefs.CollectionUtils;
import app.prefs.Logger;
import com.google.common.base.Throwables;
import com.renvivel.perfectlib.internal.DownloadCancelable;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import makeup.pattern.MakeupData;
import app.palette.dao.PaletteInfoDao;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao2;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItem;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItemDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.ProductGuidsResponse;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.InitHelper;
import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import palette.PatternInfoDao;
import palette.PatternPaletteInfo;
import palette.PatternPaletteInfoDao;
import sku.set.SkuSetUnit;
import app.palette.dao.TextureInfo;
import app.palette.dao.TextureInfoDao;
import com.renvivel.perfectlib.internal.FaceContourSettingHelper;
import com.renvivel.perfectlib.makeupcam.camera.HighlightContourSettings;
import com.renvivel.perfectlib.makeupcam.camera.LipLinerSettings;
import lipliner.LipLinerTextureType;
import com.renvivel.perfectlib.makeupcam.camera.MakeupCamState;
import app.download.Singletons;
import app.sku.Result;
import app.sku.SkuManager2;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuSetRequests;
import app.cache.CacheStrategyDao;
import app.common.AppRuntime;
import app.concurrent.FutureUtils;
import app.thread.NamedThreadFactory;
import com.renvivel.perfectlib.internal.ErrorConverter;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;
import data.sqlite.SqliteUtils;
import lookdownload.LookDownloader;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetDao;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPatternDao;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

/**
 * Utilities for applying look and sku effects.
 */
public final class ApplyEffectUtility
{
    /**
     * Read once when the class loads, so later changes in available processors do not resize the
     * pool.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Twice the processor count minus one, for example 7 threads on a 4-core device and 1 thread
     * on a single-core device.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT * 2 - 1;

    /**
     * Equal to the core size, so the pool never grows past its core threads. Together with the
     * unbounded queue, extra tasks wait in line instead of starting new threads.
     */
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    /**
     * The one pool shared by SKU and look downloads. It is built in the static initializer, so
     * every caller in the process shares its threads.
     */
    private static final Executor DOWNLOAD_EXECUTOR = createExecutor();

    /**
     * RxJava view of DOWNLOAD_EXECUTOR. downloadSkuByStrategy and downloadSkuSetItemsByStrategy
     * subscribe on it, so per-SKU and per-component work shares the pool's thread limit.
     */
    static final Scheduler SCHEDULER = Schedulers.from(DOWNLOAD_EXECUTOR);

    /**
     * A fixed, package-visible set of three beauty features. ImmutableSet keeps them in the listed
     * order and cannot be changed at run time.
     */
    static final Set<BeautyFeature> PRIORITY_BEAUTY_MODES =
            ImmutableSet.of(
                    BeautyFeature.SKIN_SMOOTHER,
                    BeautyFeature.FACE_RESHAPER,
                    BeautyFeature.EYE_ENLARGER);

    /**
     * Look up corresponding product id and its related product ids.
     * <p/>
     * The first value is effect's own id and the remaining are the related ids.
     */
    static List<ProductId> buildProductIds(EffectId effectId)
    {
        PerfectLib.checkWorkerThread();
        // ImmutableList.Builder rejects null elements, so every ProductId added below must be
        // non-null.
        final ImmutableList.Builder ids = ImmutableList.builder();

        // The effect's own id is always first. Related ids follow in the order
        // SkuSetItemDao.findBySkuSetId returns them.
        ids.add(new ProductId(EffectId.builder(effectId.type).setSkuSetGuid(effectId.skuSetGuid).build()));

        for (final SkuSetItem relatedMetadata :
                SkuSetItemDao.findBySkuSetId(DatabaseAccess.getReadableDatabase(), effectId.skuSetGuid))
        {
            // Each related item becomes a ProductId of the same effect type. The item's
            // getSkuGuid() is used as the product guid and its getItemGuid() as the sku guid,
            // while the set guid is left unset.
            ids.add(new ProductId(EffectId.builder(effectId.type)
                    .setProductGuid(relatedMetadata.getSkuGuid())
                    .setSkuGuid(relatedMetadata.getItemGuid())
                    .build()));
        }

        return ids.build();
    }

    /**
     * Accumulator for the collectInto step in handleNoProductIdSettings. It writes into the shared
     * product map keyed by SKU GUID. A null product GUID fails here with NullPointerException from
     * checkNotNull, before the map is touched.
     */
    static void putProductGuid(Map map,
            ProductGuidsResponse.ProductGuidEntry item)
    {
        map.put(item.getSkuGUID(), Preconditions.checkNotNull(item.getProductGUID()));
    }

    /**
     * Validates a whole server response before any entry is used. One entry with an empty product
     * GUID throws IllegalArgumentException, which ends that batch's stream with an error. The list
     * itself is returned unchanged. The log tag names handleNoProductIdSettings because that flow
     * is the caller.
     */
    static List checkProductGuids(ProductGuidsResponse response)
    {
        final List items = response.getProducts();
        for (ProductGuidsResponse.ProductGuidEntry item :
                (List<ProductGuidsResponse.ProductGuidEntry>) items)
        {
            if (TextUtils.isEmpty(item.getProductGUID()))
            {
                throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + item.getSkuGUID());
            }
        }
        Logger.info("ApplyEffectUtility", "[handleNoProductIdSettings] products=" + Iterables.toString(items));
        return items;
    }

    /**
     * Maps each look effect's getId() to the guid it is applied with. A single effect gets
     * getLayerName() with its own intensity getIntensityDefault(). Several effects share one guid
     * only when all have equal getExternalPatternGuid() and getLayerName();
     * otherwise nothing is added for any of them. An empty list adds nothing.
     */
    public static void mapSkuValues(Map<String, String> guidForApplyEffectMap, List<MakeupData.LookEffect> lookEffects)
    {
        if (lookEffects.size() == 1)
        {
            MakeupData.LookEffect skuEffect = lookEffects.get(0);
            final String guid = buildSingleIntensityGuid(skuEffect.getLayerName(), skuEffect.getIntensityDefault());
            guidForApplyEffectMap.put(skuEffect.getId(), guid);
            return;
        }

        // Only an empty list reaches this return, since a single effect was handled above.
        if (lookEffects.size() < 2)
        {
            return;
        }

        // Effects are merged only when all of them share the same getExternalPatternGuid() and
        // getLayerName() values.
        boolean allEffectsMatch = true;
        Iterator<MakeupData.LookEffect> iterator = lookEffects.iterator();
        // Safe to call next() here because the list holds at least two effects at this point.
        MakeupData.LookEffect main = iterator.next();
        while (iterator.hasNext())
        {
            MakeupData.LookEffect other = iterator.next();
            // Each effect is compared only with the first one. A single mismatch in either field
            // stops the scan.
            if (!main.getExternalPatternGuid().equals(other.getExternalPatternGuid())
                    || !main.getLayerName().equals(other.getLayerName()))
            {
                allEffectsMatch = false;
                break;
            }
        }

        if (allEffectsMatch)
        {
            // Sorts the caller's list in place by getLayerRotation(), so intensities are joined in
            // getLayerRotation() order. Effects with getLayerRotation() 1 and 0 put the second
            // effect's intensity first.
            Collections.sort(lookEffects, ApplyEffectUtility::compareMakeupColorsByIndex);

            // The intensities are built after the sort. main was taken before the sort, but it
            // only supplies getLayerName(), which every effect shares on this path, so the guid
            // prefix does not depend on the order.
            final StringBuilder mixIntensities = new StringBuilder();
            for (MakeupData.LookEffect m : lookEffects)
            {
                mixIntensities.append(m.getIntensityDefault()).append(",");
            }

            // Drops the trailing comma. There are at least two effects here, so the builder is
            // never empty. Intensities 30 and 50 give "30,50", and with getLayerName() = "P" the
            // guid becomes "P_30_50".
            mixIntensities.setLength(mixIntensities.length() - 1);

            // Every effect gets the same guid, keyed by getId(). A repeated getId() overwrites the
            // earlier entry.
            final String guid = buildGuidWithIntensities(main.getLayerName(), String.valueOf(mixIntensities));
            for (MakeupData.LookEffect m : lookEffects)
            {
                guidForApplyEffectMap.put(m.getId(), guid);
            }
        }
    }

    /**
     * Used as the map step in transformToRelatedSkuGuids, turning each item of a server sku tree
     * into the guid that is downloaded next.
     */
    static String getSkuGuidOfResponse(
            SkuTreeResponse.SkuItemInfo skuInfo)
    {
        return skuInfo.skuGuid;
    }

    /**
     * Removes every occurrence of "patternGuid_" from the palette guid, splits what is left on "_"
     * and parses each piece with parseColorIndex. Pattern "A" and palette "A_0_2" give "0_2" and
     * then [0, 2]. toList forces the lazy transform inside the try, so any throwable while parsing
     * is logged and yields an empty list instead of being thrown.
     */
    static List<Integer> extractPaletteColorIndexes(String patternGuid, String paletteGuid)
    {
        final String patternIdRemoved = paletteGuid.replace(patternGuid + "_", "");
        try
        {
            return FluentIterable.from(patternIdRemoved.split("_"))
                    .transform(ApplyEffectUtility::parseColorIndex)
                    .toList();
        } catch (Throwable ex)
        {
            Logger.error("ApplyEffectUtility", "[extractPaletteColorIndexes] failed", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Needs the SDK's SkuHandler; without it this throws IllegalStateException. Any throwable from
     * call() is rethrown through Throwables.propagate, and the handler then receives nothing.
     */
    public static void runSkuCallable(Callable<Disposable> callable)
    {
        final SkuHandler skuHandler = PerfectLib.getSkuHandler();
        if (skuHandler == null)
        {
            throw new IllegalStateException("SkuHandler is null. SDK might be released.");
        }

        final Disposable cancelable;
        try
        {
            cancelable = callable.call();
        } catch (Throwable ex)
        {
            throw Throwables.propagate(ex);
        }
        // The disposable is kept in skuHandler.disposables, the handler's collection of running
        // SKU work. A failed call() never reaches this add.
        skuHandler.disposables.add(cancelable);
    }

    /**
     * Produces exactly colorCount intensities for a sub-palette. The pattern-palette row is found
     * by getPatternPaletteInfo. When no row matches, the result is an empty list rather than
     * colorCount defaults, and callers apply it with their own default.
     */
    private static List<Integer> getSubPaletteIntensities(
            String patternGuid,
            String paletteGuid,
            String subPaletteGuidIncludePaletteId,
            int colorCount, List<Integer> palletIntensities, int defaultIntensity)
    {
        final PatternPaletteInfo info = getPatternPaletteInfo(DatabaseAccess.getReadableDatabase(),
                patternGuid, paletteGuid, subPaletteGuidIncludePaletteId);
        if (info != null)
        {
            final List<Integer> colorIntensities = new ArrayList<>(colorCount);

            Logger.info("ApplyEffectUtility",
                    "[getSubPaletteIntensities] colorIndex=[" + info.getPaletteColorIndex() +
                            "] colorIntensities=[" + info.getColorIntensities() + "]");

            // getPaletteColorIndexList() decides which branch runs below. getColorIntensityList()
            // gives the row's own per-color intensities, which the caller's list overrides slot by
            // slot.
            final List<Integer> hiddenColorIndexes = info.getPaletteColorIndexList();
            final List<Integer> titleIntensities = info.getColorIntensityList();

            int intensity;
            // For example, palletIntensities = [40], titleIntensities = [10, 20, 30] and
            // colorCount = 3 give [40, 20, 30]. With colorCount = 4, the fourth color gets
            // defaultIntensity.
            if (hiddenColorIndexes.isEmpty())
            {
                // ignore colorIndex, use palletIntensities, then titleIntensities, then defaultIntensity
                for (int i = 0; i < colorCount; i++)
                {
                    if (i < palletIntensities.size())
                    {
                        intensity = palletIntensities.get(i);
                    } else if (i < titleIntensities.size())
                    {
                        intensity = titleIntensities.get(i);
                    } else
                    {
                        intensity = defaultIntensity;
                    }
                    colorIntensities.add(intensity);
                }
            } else
            {
                // When getPaletteColorIndexList() lists indexes, color i takes its source slot from
                // the position where i appears in getPaletteColorIndexList(). Colors not listed get
                // defaultIntensity. Example: getPaletteColorIndexList() = [2, 0],
                // palletIntensities = [40], titleIntensities = [10, 20] and colorCount = 3 give
                // [20, default, 40].
                for (int i = 0; i < colorCount; i++)
                {
                    // indexOf takes the first position where i appears, so a repeated index in the
                    // list only uses its first slot.
                    int index = hiddenColorIndexes.indexOf(i);
                    if (index >= 0)
                    {
                        if (index < palletIntensities.size())
                        {
                            intensity = palletIntensities.get(index);
                        } else if (index < titleIntensities.size())
                        {
                            intensity = titleIntensities.get(index);
                        } else
                        {
                            intensity = defaultIntensity;
                        }
                    } else
                    {
                        intensity = defaultIntensity;
                    }

                    colorIntensities.add(intensity);
                }
            }
            return colorIntensities;
        } else
        {
            return Collections.emptyList();
        }
    }

    /**
     * Registers a Disposable that already exists with SkuHandler through runSkuCallable. It throws
     * IllegalStateException when there is no SkuHandler.
     */
    public static void runSkuSingle(Disposable cancelable)
    {
        runSkuCallable(() -> identityCancelable(cancelable));
    }

    /**
     * The palette's colors come from loadPaletteColors as a new list, and getSubPaletteIntensities
     * is sized by that list. A palette that is not stored gives zero colors, so the intensity list
     * is empty as well. The same list is then filled in and returned.
     */
    static List<MakeupData.ColorValue> getSubPaletteColors(
            String patternGuid,
            String paletteGuid,
            String subPaletteGuid,
            List<Integer> intensities,
            int defaultIntensity)
    {
        final List<MakeupData.ColorValue> colors = loadPaletteColors(paletteGuid);
        InitHelper.IntensityUtil.applyIntensitiesWithDefault(colors,
                getSubPaletteIntensities(patternGuid, paletteGuid, subPaletteGuid, colors.size(), intensities, defaultIntensity),
                defaultIntensity);
        return colors;
    }

    /**
     * Filter predicate for buildSkuPairFromList. It is true when the guid has no locally stored
     * sku set in the map.
     */
    static boolean isSkuSetMissing(ConcurrentHashMap map, String skuSetGuid)
    {
        return !map.containsKey(skuSetGuid);
    }

    /**
     * Output keeps the input order. Settings that already carry a sku set guid or a product guid
     * pass through unchanged. The rest must have a product guid in productGuidMap, so a single
     * unresolved SKU guid fails the whole list with IllegalArgumentException.
     */
    static List mapSettingsWithProductGuid(List settings, Map productGuidMap)
    {
        final ImmutableList.Builder mappedSettings = ImmutableList.builder();
        for (VtoSetting setting : (List<VtoSetting>) settings)
        {
            if (!TextUtils.isEmpty(setting.skuSetGuid))
            {
                mappedSettings.add(setting);
                continue;
            }
            if (!TextUtils.isEmpty(setting.productGuid))
            {
                mappedSettings.add(setting);
                continue;
            }
            if (TextUtils.isEmpty(setting.skuGuid))
            {
                throw new AssertionError("Setting already validate in VtoSetting#Builder.");
            }
            final String productGuid = (String) productGuidMap.get(setting.skuGuid);
            if (TextUtils.isEmpty(productGuid))
            {
                throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + setting.skuGuid);
            }
            // A copy of the setting is made with the product guid filled in. The original setting
            // is left as it is.
            mappedSettings.add(VtoSetting.builder(setting).setProductGuid(productGuid).build());
        }
        final ImmutableList result = mappedSettings.build();
        Logger.info("ApplyEffectUtility", "[handleNoProductIdSettings] mappedResult=" + Iterables.toString(result));
        return result;
    }

    /**
     * Decides whether the stored data can apply the given guids for this feature. Each branch
     * checks only the tables that the feature depends on.
     */
    private static boolean isInvalidSkuParameter(BeautyFeature beautyMode, String patternGuid, String paletteGuid)
    {
        final SQLiteDatabase database = DatabaseAccess.getReadableDatabase();
        switch (beautyMode)
        {
            // These two features need only a stored palette. patternGuid is ignored for them.
            case SKIN_TONER:
            case HAIR_DYE:
                return TextUtils.isEmpty(paletteGuid)
                        || PaletteInfoDao.getById(database, paletteGuid) == null;
            // These features need only a stored pattern. paletteGuid is ignored for them.
            case EYE_WEAR:
            case HAIR_BAND:
            case NECKLACE:
            case EARRINGS:
            case HAT:
                return TextUtils.isEmpty(patternGuid)
                        || PatternInfoDao.getById(database, patternGuid) == null;
            // Every other feature needs both guids and a pattern-palette row that pairs them.
            default:
                return TextUtils.isEmpty(paletteGuid)
                        || TextUtils.isEmpty(patternGuid)
                        || !PatternPaletteInfoDao.findByPaletteAndPattern(database, paletteGuid, patternGuid).isPresent();
        }
    }

    /**
     * Only the first supported pattern of the set is used. Each color reference picks one color
     * from its palette by index and adds its own intensity getColorIntensity(), so colors and
     * intensities match colorReferences one to one.
     */
    public static List<MakeupData.ColorValue> getSkuSetColors(BeautyFeature beautyMode, String skuSetGuid)
    {
        // findFirstSkuSetPattern already rejects a null getMetadata(), so checkNotNull only guards
        // the second call to getMetadata().
        final SkuSetSupportedPattern.PatternMetadata metadata =
                Preconditions.checkNotNull(findFirstSkuSetPattern(skuSetGuid).getMetadata());
        final ImmutableList.Builder colorsBuilder = new ImmutableList.Builder<>();
        final List<Integer> intensities = new ArrayList<>();
        for (SkuSetSupportedPattern.ColorReference colorReference : metadata.colorReferences)
        {
            final List paletteColors = loadPaletteColors(colorReference.paletteGuid);
            final int colorIndex = colorReference.getPaletteColorIndex();
            // For example, a palette of 3 colors accepts indexes 0 to 2. Index 3 or -1 throws with
            // the set and palette guids in the message.
            if (colorIndex < 0 || colorIndex >= paletteColors.size())
            {
                throw new IllegalArgumentException("color index out of bounds, skuSetGuid=" + skuSetGuid
                        + ", colorRef.paletteGuid=" + colorReference.paletteGuid + ", colors.size()=" + paletteColors.size()
                        + ", colorRef.getPaletteColorIndex()=" + colorReference.getPaletteColorIndex());
            }
            final MakeupData.ColorValue color = (MakeupData.ColorValue) paletteColors.get(colorIndex);
            color.setShine(colorReference.getShineIntensity());
            colorsBuilder.add(color);
            intensities.add(colorReference.getColorIntensity());
        }
        final ImmutableList colors = colorsBuilder.build();
        // Intensities line up one to one with the colors. The base intensity from getBaseIntensity
        // is the default, which is 0 for EYE_SHADOW.
        InitHelper.IntensityUtil.applyIntensitiesWithDefault(colors, intensities, getBaseIntensity(beautyMode));
        return colors;
    }

    /**
     * Chooses one of three paths. A valid sku set guid takes the sku set colors. FACE_CONTOUR,
     * EYE_SHADOW and LIP_LINER take the sub-palette path. Every other feature resolves a palette
     * and pattern pair, searching the database only when the given pair fails
     * isInvalidSkuParameter.
     */
    private static ApplySkuInfo generateApplySkuInfoInternal(
            String skuSetGuid, String skuGuid, String skuItemGuid, String subItemGuid, String subSubItemGuid,
            SkuDetail sku, List<Integer> intensities)
    {
        final BeautyFeature beautyMode = FeatureUtils.toBeautyFeature(sku.getFeatureType());
        // The sku set check comes first, so a valid set guid ignores every item guid passed in.
        if (SkuSetUnit.isValidSkuSetId(skuSetGuid))
        {
            return generateApplySkuInfoForSkuSetInternal(beautyMode, skuSetGuid, sku, intensities);
        }
        final int baseIntensity = getBaseIntensity(beautyMode);
        switch (beautyMode)
        {
            case FACE_CONTOUR:
            case EYE_SHADOW:
            case LIP_LINER:
                return generateSubPaletteApplySkuInfo(beautyMode, skuGuid, skuItemGuid, subItemGuid, subSubItemGuid,
                        sku, intensities, baseIntensity);
            default:
            {
                // For accessories the item guid is the pattern and the sub item guid is the
                // palette. For the other features it is the other way round, as resolvePaletteGuid
                // and resolvePatternGuid define.
                String paletteGuid = resolvePaletteGuid(beautyMode, skuItemGuid, subItemGuid);
                String patternGuid = resolvePatternGuid(beautyMode, skuItemGuid, subItemGuid);
                // For accessories the pattern is filled in first and the palette is derived from
                // it. For the other features the palette comes first.
                final boolean isPatternFirst = FeatureUtils.isAccessory(beautyMode);
                if (isInvalidSkuParameter(beautyMode, patternGuid, paletteGuid))
                {
                    Logger.info("ApplyEffectUtility",
                            "[generateApplySkuInfo] Invalid sku parameter. Try to find first item. beautyMode=" + beautyMode
                                    + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                                    + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid
                                    + ", paletteGuid=" + paletteGuid);
                    // A non-empty subItemGuid is exactly the palette already resolved for an
                    // accessory, so it is kept. Otherwise the first palette paired with the
                    // pattern is used. A missing pattern is taken from the SKU's item rows as the
                    // first usable one.
                    if (isPatternFirst)
                    {
                        if (TextUtils.isEmpty(patternGuid))
                        {
                            patternGuid = findDefaultPatternGuid(beautyMode, sku);
                        }
                        if (!TextUtils.isEmpty(subItemGuid))
                        {
                            paletteGuid = subItemGuid;
                        } else
                        {
                            paletteGuid = findFirstPaletteGuid(patternGuid);
                        }
                    } else
                    {
                        // A missing palette becomes the SKU's first item guid. A non-empty
                        // subItemGuid is the pattern already resolved for this feature. Otherwise
                        // the first usable pattern paired with the palette is searched for.
                        if (TextUtils.isEmpty(paletteGuid))
                        {
                            paletteGuid = findDefaultSkuItemGuid(sku);
                        }
                        if (!TextUtils.isEmpty(subItemGuid))
                        {
                            patternGuid = subItemGuid;
                        } else
                        {
                            patternGuid = findAvailablePatternGuid(beautyMode, paletteGuid);
                        }
                    }
                    // The pair is checked again after the search. If it is still invalid, the
                    // method throws instead of applying incomplete data.
                    if (isInvalidSkuParameter(beautyMode, patternGuid, paletteGuid))
                    {
                        throw new IllegalArgumentException("[generateApplySkuInfo] Invalid sku parameter. No item can be applied. beautyMode="
                                + beautyMode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid
                                + ", subItemGuid=" + subItemGuid + ", subSubItemGuid=" + subSubItemGuid
                                + ", patternGuid=" + patternGuid + ", paletteGuid=" + paletteGuid);
                    }
                }
                // The item and sub item slots are converted back to the feature's convention, so
                // an accessory stores its pattern as the item and its palette as the sub item.
                final String finalSkuItemGuid = isPatternFirst ? patternGuid : paletteGuid;
                final String finalSubItemGuid = isPatternFirst ? paletteGuid : patternGuid;
                Logger.info("ApplyEffectUtility",
                        "[generateApplySkuInfo] Usable IDs : beautyMode=" + beautyMode + ", skuGuid=" + skuGuid
                                + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid + ", subSubItemGuid="
                                + subSubItemGuid + ", finalSkuItemGuid=" + finalSkuItemGuid
                                + ", finalSubItemGuid=" + finalSubItemGuid);
                // Intensities are applied in two passes. First the saved intensity of the pair,
                // with baseIntensity as the default, then the caller's intensities on top.
                // IntensityInfo carries only the first color's saved intensity, and radius 0 when
                // none is saved.
                final List<MakeupData.ColorValue> colors = loadPaletteColors(paletteGuid);
                final IntensityInfo intensityInfo = getIntensityInfo(patternGuid, paletteGuid,
                        new IntensityInfo(baseIntensity, 0, 0));
                final int radiusIntensity = intensityInfo.radiusIntensity;
                InitHelper.IntensityUtil.applyIntensitiesWithDefault(colors, intensityInfo.getIntensities(), baseIntensity);
                InitHelper.IntensityUtil.applyIntensities(colors, intensities);
                Logger.info("ApplyEffectUtility",
                        new StringBuilder().append("[generateApplySkuInfo] Start apply. beautyMode:").append(beautyMode)
                                .append(", skuSetGuid:").append(skuSetGuid).append(", skuGuid:").append(skuGuid)
                                .append(", patternGuid:").append(patternGuid).append(", paletteGuid:").append(paletteGuid)
                                .append(", intensity:")
                                .append(CollectionUtils.isNullOrEmpty(colors) ? "N/A" : (Object) Integer.valueOf(colors.get(0).getIntensity()))
                                .append(",radiusIntensity:").append(radiusIntensity).toString());
                // The sub-sub item guid is left empty on this path. Only the sub-palette path
                // fills it.
                return new ApplySkuInfo(sku, beautyMode, skuGuid, paletteGuid, patternGuid, finalSkuItemGuid,
                        finalSubItemGuid, "", colors, radiusIntensity);
            }
        }
    }

    /**
     * toFuture subscribes to the Single right away, so the lookup or download starts when this is
     * called. No progress callback is passed here.
     */
    static Future useSkuFuture(String skuGuid, DownloadCacheStrategy strategy, Configuration.ImageSource source,
            DownloadCancelable cancelable, Priority priority)
    {
        return useSkuByCacheStrategy(skuGuid, strategy, source, cancelable, priority, null).toFuture();
    }

    /**
     * Map step from a local sku set item to the sku guid that gets downloaded. A null item throws
     * NullPointerException.
     */
    static String getSkuGuidOfItem(SkuSetItem itemRow)
    {
        return Preconditions.checkNotNull(itemRow).getSkuGuid();
    }

    /**
     * Map step after the download in queryLookFlow. The look is read from TemplateBundle by the
     * row's guid.
     */
    static MakeupData.MakeupLook queryLookMetadata(MakeupRecord lookRow,
            LookDownloader.Result result)
    {
        return TemplateBundle.getLook(lookRow.getGuid());
    }

    /**
     * Used through Lists.transform, so it runs each time the hair dye palette list is read. A null
     * reference throws NullPointerException.
     */
    static String getColorReferenceGuid(SkuSetSupportedPattern.ColorReference colorReference)
    {
        return Preconditions.checkNotNull(colorReference).getPaletteGuid();
    }

    /**
     * Splits the requested guids into locally stored sets and guids missing locally, then emits
     * sku guids from both. The flag logged as thenUpdate also starts a background refresh of the
     * local sets.
     */
    private static Observable<String> handleSkuSetCacheFirst(
            final List<String> skuSetGuids, final boolean shouldProcessRelation,
            final boolean shouldMarkImmediately)
    {
        Logger.info("ApplyEffectUtility", "[handleSkuSetCacheFirst] start, skuSetIds=" + skuSetGuids + " thenUpdate=" + shouldMarkImmediately);
        return handleSkuSetRelation(skuSetGuids)
                .flatMapObservable(pair -> getSkuGuidsFromPair(shouldProcessRelation, shouldMarkImmediately, pair));
    }

    /**
     * Builds a GUID from the sku item guid and comma-separated intensities.
     *
     * @param skuItemGuid        The targeting makeup
     * @param colorFormatGuidStr Comma-separated intensities
     */
    static String buildGuidWithIntensities(
            String skuItemGuid,
            String colorFormatGuidStr)
    {
        // Each comma-separated piece is trimmed and parsed with Integer.parseInt. For example "P"
        // and "30, 50" give "P_30_50". Lists.transform is lazy, so the parsing happens while
        // buildIntensityGuid iterates, and an empty or non-numeric piece throws
        // NumberFormatException from there.
        return buildIntensityGuid(skuItemGuid,
                Lists.transform(Arrays.asList(colorFormatGuidStr.split(",")), ApplyEffectUtility::parseTrimmedInt));
    }

    /**
     * Flattens the server's set infos into their items and emits each item's skuGuid. doFinally
     * logs the end on completion, error or disposal.
     */
    static Observable<String> transformToRelatedSkuGuids(
            Single<List<SkuTreeResponse.SkuSetInfo>> response)
    {
        Logger.info("ApplyEffectUtility", "[transformToRelatedSkuGuidObservable] start");
        return response
                .flattenAsObservable(Functions.identity())
                .flatMap(ApplyEffectUtility::getSkuInfoFlow)
                .map(ApplyEffectUtility::getSkuGuidOfResponse)
                .doFinally(ApplyEffectUtility::logTransformEnd);
    }

    /**
     * Candidate patterns are those that PatternPaletteInfoDao.getPatternIds pairs with the
     * palette. The first usable one is returned, or "" when none qualifies, so the later validity
     * check rejects the pair.
     */
    private static String findAvailablePatternGuid(
            final BeautyFeature beautyMode,
            final String paletteGuid)
    {
        return findFirstUsablePattern(beautyMode,
                PatternPaletteInfoDao.getPatternIds(DatabaseAccess.getReadableDatabase(), paletteGuid, "", false))
                .or("");
    }

    /**
     * Reports progress 0.0 before the metadata request is made. In downloadSkuByProtocolMethod the
     * callback is the wrapped one, so the report reaches the caller through the main thread.
     */
    static ObservableSource startSkuMetadataQuery(Consumer callback, String skuGuid) throws Exception
    {
        callback.accept(0.0);

        return querySkuMetadataObservable(Collections.singleton(skuGuid));
    }

    /**
     * Queries a single guid and fails with a plain Exception when the server map does not contain
     * it, through findMetadataOrThrow.
     */
    static Single<Sku> querySkuMetadata(String skuGuid)
    {
        return querySkuMetadataMap(Collections.singleton(skuGuid))
                .map(metadataMap -> findMetadataOrThrow(skuGuid, metadataMap));
    }

    /**
     * Emits the items of a locally stored set. The database is read when this method is called,
     * inside the flatMap step.
     */
    static ObservableSource getSkuSetItemFlow(SkuSet skuSet)
    {
        return Observable.fromIterable(SkuSetItemDao.findBySkuSetId(DatabaseAccess.getReadableDatabase(), skuSet.getSkuSetId()));
    }

    /**
     * Validates the guid, then starts the metadata query and the component download.
     */
    private static Single<SkuDetail> downloadSkuIfGuidValid(
            String skuGuid,
            DownloadCancelable cancelable,
            Priority priority,
            Configuration.ImageSource source,
            Consumer<Double> callback)
    {
        // An empty guid becomes the stream's error through Single.error rather than being thrown here.
        if (TextUtils.isEmpty(skuGuid))
        {
            return Single.error(new IllegalArgumentException("Empty sku guid."));
        }
        return downloadSkuByProtocolMethod(skuGuid, cancelable, priority, source, callback);
    }

    /**
     * flatMap step that expands a server set info into its item infos.
     */
    static ObservableSource<SkuTreeResponse.SkuItemInfo> getSkuInfoFlow(
            SkuTreeResponse.SkuSetInfo skuSetInfo)
    {
        return Observable.fromIterable(skuSetInfo.getItems());
    }

    /**
     * A look counts as cached only when TemplateBundle returns one whose id equals lookGuid.
     * Otherwise the look row is looked up and downloaded with CACHE_FIRST.
     */
    static SingleSource newLookCacheFirstStrategySingle(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source, DownloadCancelable cancelable)
    {
        final Optional queryResult = findLookMetadata(lookGuid);
        if (queryResult.isPresent())
        {
            Logger.info("ApplyEffectUtility", "[newLookCacheFirstStrategySingle] Look downloaded. lookGuid=" + lookGuid);
            return Single.just(queryResult.get());
        }
        Logger.info("ApplyEffectUtility", "[newLookCacheFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.CACHE_FIRST, source, cancelable);
    }

    /**
     * Single.defer sends the request at subscription, once for each batch of up to 30 guids.
     * checkProductGuids fails the batch if any entry lacks a product GUID, and the valid entries
     * are emitted one by one.
     */
    static ObservableSource<ProductGuidsResponse.ProductGuidEntry> querySkuItemsFlow(
            List skuItemGuids)
    {
        return Single.defer(() -> SkuSetRequests.getSkuSetsByItemGuids((Collection<String>) skuItemGuids).start(Singletons.getSharedClient(), null))
                .map(ApplyEffectUtility::checkProductGuids)
                .flattenAsObservable(items -> (List<ProductGuidsResponse.ProductGuidEntry>) items);
    }

    /**
     * Cancellation is checked here before the query, then again in findLookByGuid and in
     * downloadAndApplyLookFromRecord, so a cancel between stages stops the chain at the next one.
     */
    static SingleSource<MakeupData.MakeupLook> downloadLookForSingle(
            final String lookGuid,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final DownloadCancelable cancelable)
    {
        cancelable.throwIfCanceled();

        return queryLookByGuid(lookGuid)
                .map(rows -> findLookByGuid(cancelable, lookGuid, rows))
                .flatMap(lookRow -> downloadAndApplyLookFromRecord(cancelable, callback, strategy, source, lookRow));
    }

    /**
     * The Result value is cast to Iterable without a type check, so it must hold the Sku metadata
     * items.
     */
    static ObservableSource getSkuInfosFlow(Result skuQueryResult)
    {
        return Observable.fromIterable((Iterable) skuQueryResult.getValue());
    }

    /**
     * Reads the database when called. handleSkuSetRelation wraps the call in Single.defer, so the
     * read happens at subscription.
     */
    static SingleSource querySkuSets(List skuSetGuids)
    {
        return Single.just(SkuSetDao.findByIds(DatabaseAccess.getReadableDatabase(), skuSetGuids));
    }

    /**
     * first holds the sku sets found locally and second holds the requested guids that were not
     * found, as built by buildSkuPairFromList. Missing guids go to the server through
     * SkuSetUnit.queryAndSyncToDB, while local sets contribute the sku guids of their items. Both
     * sources end up in one stream.
     */
    static ObservableSource getSkuGuidsFromPair(
            final boolean shouldIncludeSkuSetRelation,
            final boolean shouldMarkImmediately,
            Pair notFoundInRequestedSkuSetPair)
    {
        final List relatedSkuInfos = (List) notFoundInRequestedSkuSetPair.second;
        final Collection skuSetResponses = (Collection) notFoundInRequestedSkuSetPair.first;

        // Guids missing locally are fetched from the server and stored, as
        // SkuSetUnit.queryAndSyncToDB does.
        final Single<List<SkuTreeResponse.SkuSetInfo>> relatedSkuSetInfos =
                SkuSetUnit.queryAndSyncToDB(relatedSkuInfos, shouldIncludeSkuSetRelation);

        // Sku guids of the items of each locally stored set, read from the local item table.
        final Observable notFoundInRequestedSkuSetIds =
                Observable.fromIterable(skuSetResponses)
                        .flatMap(skuSet -> getSkuSetItemFlow((SkuSet) skuSet))
                        .map(item -> getSkuGuidOfItem((SkuSetItem) item));

        // When true, a cache-first-then-update refresh of the local sets is registered with
        // SkuHandler. Without a SkuHandler this throws IllegalStateException before any stream is
        // returned.
        if (shouldMarkImmediately)
        {
            runSkuCallable(() -> collectSkuCancelable(skuSetResponses));
        }

        // The two sources are merged and gathered into a list before anything is emitted, so
        // downstream sees no guid until both finish. An error in either source fails the whole
        // stream. Duplicate guids are not removed.
        return transformToRelatedSkuGuids(relatedSkuSetInfos)
                .mergeWith(notFoundInRequestedSkuSetIds)
                .toList(ArrayList::new)
                .flattenAsObservable(Functions.identity())
                .doFinally(ApplyEffectUtility::logSkuSetCacheFirstEnd);
    }

    /**
     * Fills in missing product guids. Local item rows are tried first, and the guids still unknown
     * go to the server when withNetworkQuery is set.
     */
    static SingleSource handleNoProductIdSettings(
            List<VtoSetting> vtoSettings,
            boolean withNetworkQuery)
    {
        Logger.info("ApplyEffectUtility", "[handleNoProductIdSettings] start");

        // ConcurrentHashMap rejects null keys and values, so a null getProductGuid() from a local
        // row fails with NullPointerException.
        final Map<String, String> productIdMap = new ConcurrentHashMap<>();

        final List<String> skuItemGuidsNeedQueryServer = new ArrayList<>();

        for (VtoSetting setting : vtoSettings)
        {
            // Settings that already have a sku set guid or a product guid need no lookup.
            if (!TextUtils.isEmpty(setting.skuSetGuid) || !TextUtils.isEmpty(setting.productGuid))
            {
                continue;
            }

            if (TextUtils.isEmpty(setting.skuGuid))
            {
                throw new AssertionError("Setting already validate in VtoSetting#Builder. vtoSetting=" + setting);
            }

            final Optional<SkuItemRow> itemRow =
                    SkuDao2.getByItemGuid(DatabaseAccess.getReadableDatabase(), setting.skuGuid);

            if (itemRow.isPresent())
            {
                productIdMap.put(setting.skuGuid, itemRow.get().getProductGuid());
            } else
            {
                // Guids with no local row are collected in input order for the server query.
                skuItemGuidsNeedQueryServer.add(setting.skuGuid);
            }
        }

        Logger.info("ApplyEffectUtility",
                "[handleNoProductIdSettings] skuItemGuidsNeedQueryServer=" + Iterables.toString(skuItemGuidsNeedQueryServer));

        // The server query is split into batches of 30, so 65 guids become 30, 30 and 5. Every
        // answer is written into the same productIdMap. With no guids, collectInto simply emits
        // the local map. With withNetworkQuery false, unknown guids stay unmapped and
        // mapSettingsWithProductGuid rejects them.
        final Single<Map<String, String>> mapObservableNeedQueryServer = withNetworkQuery
                ? Observable.fromIterable(Lists.partition(skuItemGuidsNeedQueryServer, 30))
                .flatMap(ApplyEffectUtility::querySkuItemsFlow)
                .collectInto(productIdMap, (map, item) -> putProductGuid(map,
                        item))
                : Single.just(productIdMap);

        return mapObservableNeedQueryServer.map(productGuidMap -> mapSettingsWithProductGuid(vtoSettings, productGuidMap));
    }

    /**
     * Downloads the look described by a record and then reads the look from TemplateBundle. Any
     * download error is passed through ErrorConverter.convert before it reaches the subscriber.
     */
    static Single<MakeupData.MakeupLook> queryLookFlow(
            final MakeupRecord lookRecord,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final DownloadCancelable cancelable)
    {
        cancelable.throwIfCanceled();
        // Progress is posted through AppRuntime.postToMainThread. After the download, the look's
        // modified date is updated before the metadata is read.
        return LookDownloader.builder(lookRecord)
                .cacheStrategy(strategy)
                .imageSource(source)
                .cancelable(cancelable)
                .build()
                .download(progress -> postDownloadProgress(callback, progress), null)
                .onErrorResumeNext(throwable -> Single.error(ErrorConverter.convert(throwable)))
                .doOnSuccess(result -> updateLookFromRecord(lookRecord, result))
                .map(result -> queryLookMetadata(lookRecord, result));
    }

    /**
     * Starts a refresh of the given local sets on Schedulers.io() and returns the subscription, so
     * SkuHandler can dispose it. Completion, disposal and failure are only logged.
     */
    static Disposable collectSkuCancelable(Collection skuSets)
    {
        return SkuCacheStrategyHelper.queryForCacheFirstThenUpdate(new ArrayList<>(skuSets))
                .subscribeOn(Schedulers.io())
                .doOnDispose(ApplyEffectUtility::logSkuSetDisposed)
                .subscribe(ApplyEffectUtility::logDownloadSkuSetsDone, ApplyEffectUtility::logSkuCacheFirstFailed);
    }

    /**
     * UPDATE_FIRST path for a stored SKU. Fresh metadata is fetched and saved, which drops the
     * stored cache when the server version is newer, and the SKU is downloaded only if no active
     * row remains afterwards.
     */
    private static Single<SkuDetail> downloadIfSkuUpdated(
            SkuDetail oldSkuDetail,
            DownloadCancelable cancelable,
            Configuration.ImageSource source, Consumer<Double> callback)
    {
        Logger.info("ApplyEffectUtility", "downloadIfSkuUpdated start.");
        return querySkuMetadata(oldSkuDetail.getSkuGuid())
                .flatMap(metadata -> downloadSkuIfMissing(cancelable, source, callback, metadata));
    }

    static void logTransformEnd()
    {
        Logger.info("ApplyEffectUtility", "[transformToRelatedSkuGuidObservable] end");
    }

    /**
     * The strategy is read synchronously, so an unknown value throws at once. The chosen Single
     * does its lookups only at subscription.
     */
    static Single<MakeupData.MakeupLook> getDownloadAndApplyLookSingle(
            String lookGuid,
            DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource source,
            MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable)
    {
        Logger.info("ApplyEffectUtility", "[getDownloadAndApplyLookSingle] cacheStrategy=" + cacheStrategy);
        switch (cacheStrategy)
        {
            case CACHE_FIRST:
                return downloadAndApplyLookCacheFirst(lookGuid, callback, source, cancelable);
            case UPDATE_FIRST:
                return downloadAndApplyLookUpdateFirst(lookGuid, callback, source, cancelable);
            case CACHE_FIRST_THEN_UPDATE:
                return LookCacheFirstThenUpdateStrategy.newCacheFirstThenUpdate(lookGuid, source, callback, cancelable);
            default:
                throw new IllegalArgumentException("[getDownloadAndApplyLookSingle] Unknown strategy=" + cacheStrategy);
        }
    }

    /**
     * Used by postToCallback on the main thread, so a failing progress listener cannot break the
     * caller's download.
     */
    static void acceptSafely(Consumer callback, Object value)
    {
        try
        {
            // An Exception from the callback goes to Logger.error instead of into the download
            // stream. Errors are not caught.
            callback.accept(value);
        } catch (Exception ex)
        {
            Logger.error("ApplyEffectUtility", "[acceptSafely] callback failed", ex);
        }
    }

    /**
     * A stored active SKU follows the cache strategy. Without one, the SKU is always downloaded,
     * whatever the strategy. priority is used only on that download path.
     */
    public static Single<SkuDetail> useSkuByCacheStrategy(
            String skuId,
            final DownloadCacheStrategy cacheStrategy,
            final Configuration.ImageSource imageSource,
            final DownloadCancelable cancelable,
            final Priority priority,
            final Consumer<Double> callback)
    {
        PerfectLib.checkWorkerThread();
        Optional<SkuDetail> querySkuResult =
                SkuDao.findActiveBySkuGuid(DatabaseAccess.getReadableDatabase(), skuId);
        if (querySkuResult.isPresent())
        {
            Logger.info("ApplyEffectUtility", "[useSkuByCacheStrategy] Check sku download state. skuGuid=" + skuId);
            return applySkuByCacheStrategy(skuId, querySkuResult.get(), cacheStrategy, imageSource, cancelable, callback);
        } else
        {
            Logger.info("ApplyEffectUtility", "[useSkuByCacheStrategy] Start download. skuGuid=" + skuId);
            return downloadSku(skuId, cancelable, priority, imageSource, callback);
        }
    }

    /**
     * Runs on the main thread through postDownloadProgress and forwards only the numeric progress.
     */
    static void notifyDownloadProgress(MakeupCam.DownloadAndApplyCallback callback, LookDownloader.Progress progress)
    {
        callback.downloadProgress(progress.getProgress());
    }

    /**
     * Wraps downloadSkuIfGuidValid so every failure, including the empty-guid error, reaches the
     * subscriber as an ErrorConverter.convert result.
     */
    static Single<SkuDetail> downloadSku(
            final String guid, final DownloadCancelable cancelable,
            final Priority priority, final Configuration.ImageSource source,
            final Consumer<Double> callback)
    {
        return downloadSkuIfGuidValid(guid, cancelable, priority, source, callback)
                .onErrorResumeNext(throwable -> Single.error(ErrorConverter.convert(throwable)));
    }

    /**
     * Needs both a stored pattern and a pattern-palette row for the sub-palette, and throws
     * IllegalArgumentException without them. When TemplateBundle has no Pattern2, the max, default
     * and shine levels fall back to 0.
     */
    static void fillLipLinerParameters(
            LiveParameters builder,
            String patternGuid, String paletteGuid, String patternPaletteGuid,
            List<MakeupData.ColorValue> colors)
    {
        List paletteRows = TextureInfoDao.getByTextureId(DatabaseAccess.getReadableDatabase(), paletteGuid);

        PatternPaletteInfo.LookParams savedParams =
                PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase(), patternGuid, paletteGuid);
        MakeupData.Pattern2 pattern2 =
                TemplateBundle.getPattern(patternGuid);
        SQLiteDatabase database = DatabaseAccess.getReadableDatabase();
        PatternTemplate pattern = PatternInfoDao.getById(database, patternGuid);
        if (pattern == null)
        {
            throw new IllegalArgumentException("[fillLipLinerParameters] pattern is not in database, patternGuid=" + patternGuid);
        }

        PatternPaletteInfo patternPaletteInfo = getPatternPaletteInfo(database, patternGuid, paletteGuid, patternPaletteGuid);
        if (patternPaletteInfo == null)
        {
            throw new IllegalArgumentException("[fillLipLinerParameters] PatternPaletteInfo is not in database"
                    + ", patternGuid=" + patternGuid
                    + ", paletteGuid=" + paletteGuid
                    + ", subPaletteGuid" + patternPaletteGuid);
        }

        // The lip liner uses the first palette color index of the row, or 0 when the row lists
        // none.
        List<Integer> colorIndexes = patternPaletteInfo.getPaletteColorIndexList();
        LipLinerSettings.PatternSpec lipLiner =
                new LipLinerSettings.PatternSpec(patternGuid, paletteGuid, patternPaletteGuid,
                        colorIndexes.isEmpty() ? 0 : colorIndexes.get(0), pattern.getPositions(), colors);

        // The texture type is resolved from the palette's texture rows, with getFirstItemOfList
        // reading the first row's texture.
        builder
                .setLipLinerTextureType(LipLinerSettings.resolveTextureType(paletteRows, ApplyEffectUtility::getFirstItemOfList))
                .setLipLinerThickness(savedParams.getThickness())
                .setLipLinerSmoothness(savedParams.getSmoothness())
                .setLipLinerMaxLevel(pattern2 != null ? pattern2.getMaxLevel() : 0)
                .setLipLinerDefaultLevel(pattern2 != null ? pattern2.getDefaultLevel() : 0)
                .setLipLinerShineLevel(pattern2 != null ? pattern2.getShineLevel() : 0)
                .setLipLinerPatterns(Collections.singletonList(lipLiner));
    }

    /**
     * Handles a SKU that already has an active row: serve it, refresh it first, or serve it while
     * a refresh runs in the background.
     */
    private static Single<SkuDetail> applySkuByCacheStrategy(
            final String guid,
            final SkuDetail skuRecord,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final DownloadCancelable cancelable,
            final Consumer<Double> callback)
    {
        Logger.info("ApplyEffectUtility", "[useSkuByCacheStrategy] Sku downloaded. skuGuid=" + guid);
        Logger.info("ApplyEffectUtility", "[useSkuByCacheStrategy] CacheStrategy is " + strategy);

        switch (strategy)
        {
            case CACHE_FIRST:
            {
                // The stored row is returned without any network request.
                return Single.just(skuRecord);
            }

            case UPDATE_FIRST:
            {
                // The caller waits for the metadata check and any download before getting a
                // result.
                return downloadIfSkuUpdated(skuRecord, cancelable, source, callback);
            }

            case CACHE_FIRST_THEN_UPDATE:
            {
                // The background refresh is registered with SkuHandler, and the stored row is
                // returned at once. Without a SkuHandler this throws IllegalStateException.
                runSkuCallable(() -> createSingleSkuCancelable(skuRecord, source, cancelable));
                return Single.just(skuRecord);
            }

            default:
                throw new IllegalArgumentException("Unknown strategy=" + strategy);
        }
    }

    /**
     * doOnSuccess step after a look download. The saved modified date is what updateOutdatedLook
     * and startLookUpdateTask later compare with getLastModified().
     */
    static void updateLookFromRecord(
            MakeupRecord lookRow,
            LookDownloader.Result result)
    {
        LookHandler.saveModifiedDate(lookRow);
    }

    /**
     * Unlike querySkuMetadataObservable, this query calls setIncludeDfp(false).
     */
    static Single<Map<String, Sku>> querySkuMetadataMap(
            Collection<String> skuGuids)
    {
        // Keyed by getSkuGuid(); a repeated getSkuGuid() keeps the last metadata.
        return SkuManager2.requestSkuMetadataByGuids(skuGuids, new SkuManager2.SkuQuery.SkuQueryBuilder().setQuality(Priority.NORMAL).setIncludeDfp(false).build())
                .flattenAsObservable(Result::getValue)
                .collectInto(new ConcurrentHashMap<>(), (map, metadata) -> putSkuIntoMap(map,
                        metadata));
    }

    private static void checkValidProduct(SkuDetail skuDetail)
    {
        // The shared instance SkuDetail.EMPTY counts as invalid, the same as null.
        if (skuDetail == null || skuDetail == SkuDetail.EMPTY)
        {
            throw new IllegalArgumentException("Invalid product");
        }
    }

    /**
     * The strategy decides where the sku guids come from. Each guid is then fetched with the same
     * strategy on SCHEDULER, and the details are collected on Schedulers.io(). flatMapSingle does
     * not keep order, so the list follows completion order rather than request order.
     */
    static Single<List<SkuDetail>> downloadSkuSets(
            List<String> skuSetIds, DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource imageSource, DownloadCancelable cancelable,
            Priority priority, boolean shouldIncludeSkuSetRelation)
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuSets] start");

        final Observable<String> relatedSkuGuidObservable;
        switch (cacheStrategy)
        {
            case CACHE_FIRST:
            {
                Logger.info("ApplyEffectUtility", "[downloadSkuSets] CACHE_FIRST");
                // Local sets are used as they are. Only sets missing locally go to the server.
                relatedSkuGuidObservable = handleSkuSetCacheFirst(skuSetIds, shouldIncludeSkuSetRelation, false);
                break;
            }

            case UPDATE_FIRST:
            {
                Logger.info("ApplyEffectUtility", "[downloadSkuSets] UPDATE_FIRST");
                // Every requested set is fetched from the server, even the ones already stored.
                relatedSkuGuidObservable = transformToRelatedSkuGuids(SkuSetUnit.queryAndSyncToDB(skuSetIds, shouldIncludeSkuSetRelation));
                break;
            }

            case CACHE_FIRST_THEN_UPDATE:
            {
                Logger.info("ApplyEffectUtility", "[downloadSkuSets] CACHE_FIRST_THEN_UPDATE");
                // Same as CACHE_FIRST, but the local sets also get a background refresh through
                // SkuHandler.
                relatedSkuGuidObservable = handleSkuSetCacheFirst(skuSetIds, shouldIncludeSkuSetRelation, true);
                break;
            }

            default:
            {
                throw new IllegalArgumentException("[downloadSkuSets] Unsupported strategy=" + cacheStrategy);
            }
        }

        // observeOn sits before toList, so the final list is emitted on an io thread rather than
        // on a SCHEDULER thread.
        return relatedSkuGuidObservable
                .flatMapSingle(skuGuid -> downloadSkuByStrategy(cacheStrategy, imageSource, cancelable, priority, skuGuid))
                .doFinally(ApplyEffectUtility::logDownloadSkuSetsEnd)
                .observeOn(Schedulers.io())
                .toList();
    }

    /**
     * The look counterpart of runSkuCallable. It needs the SDK's LookHandler, rethrows any failure
     * of the generator, and adds the resulting Disposable to lookHandler.disposables.
     */
    public static void runLookCallable(Callable<Disposable> cancelableGenerator)
    {
        final LookHandler lookHandler = PerfectLib.getLookHandler();
        if (lookHandler == null)
        {
            throw new IllegalStateException("LookHandler is null. SDK might be released.");
        }

        final Disposable cancelable;
        try
        {
            cancelable = cancelableGenerator.call();
        } catch (Throwable e)
        {
            throw Throwables.propagate(e);
        }
        lookHandler.disposables.add(cancelable);
    }

    /**
     * handleNoProductIdSettings reads the database as soon as it is called. Single.defer with
     * subscribeOn(Schedulers.io()) moves those reads, and any AssertionError they raise, onto an
     * io thread at subscription.
     */
    static Single<List<VtoSetting>> handleNoSkuGuidSettings(List<VtoSetting> settings, boolean shouldQueryIfMissing)
    {
        Logger.info("ApplyEffectUtility", "[handleNoSkuGuidSettings] withNetworkQuery=" + shouldQueryIfMissing);
        return Single.defer(() -> handleNoProductIdSettings(settings, shouldQueryIfMissing))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Registers a Disposable that already exists with LookHandler. Without one, this throws
     * IllegalStateException.
     */
    public static void runLookSingle(final Disposable cancelable)
    {
        runLookCallable(() -> identityCancelableAgain(cancelable));
    }

    /**
     * EYE_SHADOW starts from 0; every other mode uses MakeupCamState.getDefaultIntensity.
     */
    private static int getBaseIntensity(BeautyFeature beautyMode)
    {
        if (beautyMode == BeautyFeature.EYE_SHADOW)
        {
            return 0;
        } else
        {
            return MakeupCamState.getDefaultIntensity(beautyMode);
        }
    }

    /**
     * Builds a SkuDownloader from the metadata and prepares each of its components on SCHEDULER.
     * With no components it completes at once without reporting progress. Otherwise each finished
     * component reports its share, so 4 components report 0.25, 0.5, 0.75 and 1.0.
     */
    static SingleSource downloadSkuByProtocol(
            final Configuration.ImageSource source,
            final String skuGuid,
            final Priority priority,
            final DownloadCancelable cancelable,
            final Consumer downloadListener,
            final List metadataList)
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuByProtocolMethod] metadataList.size=" + metadataList.size());
        final SkuDownloader skuDownloader = SkuDownloader.create(metadataList, source);

        if (skuDownloader.components.isEmpty())
        {
            return Single.just(skuDownloader);
        }

        // Stored as a double so the ratio in reportProgressRatio uses floating-point division
        // rather than integer division.
        final double downloadCount = skuDownloader.components.size();
        return Observable.fromIterable(skuDownloader.components)
                .flatMapSingle(downloader -> downloadSkuSetItemsByStrategy(skuGuid, priority, cancelable, downloader))
                .collectInto(new AtomicInteger(0), (counter, guid) -> reportProgressRatio(downloadListener, downloadCount,
                        (AtomicInteger) counter, (String) guid))
                .map(counter -> identityUpdater(skuDownloader, (AtomicInteger) counter));
    }

    /**
     * Only the first supported pattern of the set is used. It must have metadata with at least one
     * color reference, otherwise IllegalArgumentException is thrown. The messages carry the
     * fillHairDyeParameters tag.
     */
    static SkuSetSupportedPattern findFirstSkuSetPattern(String skuSetGuid)
    {
        final List<SkuSetSupportedPattern> supportedPatterns =
                SkuSetSupportedPatternDao.findBySkuSetId(DatabaseAccess.getReadableDatabase(), skuSetGuid);
        if (CollectionUtils.isNullOrEmpty(supportedPatterns))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] supportedPatterns is empty!");
        }

        final SkuSetSupportedPattern pattern = supportedPatterns.get(0);
        final SkuSetSupportedPattern.PatternMetadata metadata = pattern.getMetadata();
        if (metadata == null)
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] metadata is null!");
        }
        if (CollectionUtils.isNullOrEmpty(metadata.colorReferences))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] colorReferences is empty!");
        }
        return pattern;
    }

    /**
     * Orders ascending by getLayerRotation(). This is the sort key for merged look effects.
     */
    static int compareMakeupColorsByIndex(MakeupData.LookEffect lookEffect, MakeupData.LookEffect lookEffect2)
    {
        return lookEffect.getLayerRotation() - lookEffect2.getLayerRotation();
    }

    /**
     * fromCallable with subscribeOn(SCHEDULER) runs useSkuByCacheStrategy on a pool thread. The
     * map then blocks that same thread with FutureUtils.getUnchecked until the SKU Single
     * finishes.
     */
    static SingleSource<SkuDetail> downloadSkuByStrategy(
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final DownloadCancelable cancelable,
            final Priority priority,
            final String skuGuid)
    {
        return Single.fromCallable(() -> useSkuFuture(skuGuid, strategy, source, cancelable, priority))
                .map(future -> (SkuDetail) FutureUtils.getUnchecked(future))
                .subscribeOn(SCHEDULER);
    }

    /**
     * Turns a sub-palette guid into the ", "-separated form used as the color index key. Palette
     * "P" and "P_0_1" give "0, 1". A guid that does not start with "P_" is split as it is, and an
     * empty string gives "".
     */
    private static String buildCommaSeparatedIds(String paletteGuid, String intensityGuidStr)
    {
        String[] intensityGuidStrList = intensityGuidStr.replace(paletteGuid + "_", "").split("_");
        StringBuilder intensityGuidOnly = new StringBuilder(intensityGuidStrList.length * 3);
        for (String intensityStr : intensityGuidStrList)
        {
            intensityGuidOnly
                    .append(intensityStr)
                    .append(", ");
        }

        // Removes the trailing ", ". split always returns at least one piece, so at least two
        // characters are there to remove.
        intensityGuidOnly.setLength(intensityGuidOnly.length() - 2);

        return intensityGuidOnly.toString();
    }

    /**
     * first is the locally found sets, taken from the map's values in map order. second is the
     * requested guids with no local set, in request order, keeping duplicates.
     */
    static Pair buildSkuPairFromList(
            List skuSetIds,
            ConcurrentHashMap skuSetMap)
    {
        final ImmutableList missingSkuSetIds = FluentIterable.from(skuSetIds)
                .filter(skuSetGuid -> isSkuSetMissing(skuSetMap, (String) skuSetGuid))
                .toList();

        return new Pair<>(skuSetMap.values(), missingSkuSetIds);
    }

    /**
     * Saving the metadata first may delete a stored SKU whose version is older, so the active row
     * is read only after the save. A SKU with no active row is downloaded at NORMAL priority.
     */
    static SingleSource<SkuDetail> downloadSkuIfMissing(
            DownloadCancelable cancelable,
            Configuration.ImageSource imageSource,
            Consumer callback,
            Sku metadata)
    {
        saveSkuMetadata(Collections.singleton(metadata));
        final Optional<SkuDetail> skuInDb =
                SkuDao.findActiveBySkuGuid(DatabaseAccess.getReadableDatabase(), metadata.getSkuGuid());
        if (!skuInDb.isPresent())
        {
            return downloadSku(
                    metadata.getSkuGuid(),
                    cancelable,
                    Priority.NORMAL,
                    imageSource,
                    callback);
        }
        return Single.just(skuInDb.get());
    }

    /**
     * Texture resolver for fillLipLinerParameters. It reads the first texture row's getTexture(),
     * so an empty list throws IndexOutOfBoundsException.
     */
    static String getFirstItemOfList(final List list)
    {
        return ((TextureInfo) list.get(0)).getTexture();
    }

    /**
     * Gather intensity string of specific patternPalette pair.
     *
     * @param database                      The database contains patternPalette db table
     * @param patternGuid                   The pattern which contains the specific palette
     * @param paletteGuid                   The specific palette
     * @param intensityGuidIncludePaletteId The intensity string prefixed with the palette guid
     * @return PatternPaletteInfo which you want to get, or null if query failed
     */
    private static PatternPaletteInfo getPatternPaletteInfo(SQLiteDatabase database,
            String patternGuid, String paletteGuid, String intensityGuidIncludePaletteId)
    {
        // Removes the palette prefix, so palette "P" and "P_0_1" leave "0_1".
        final String candidateIntensityGuid = intensityGuidIncludePaletteId.replace(paletteGuid + "_", "");
        // "-1" is treated as an empty intensity guid
        final String intensityGuid = !"-1".equals(candidateIntensityGuid.trim()) ? candidateIntensityGuid : "";

        final String subPaletteIntensityKey;

        try
        {
            // The pieces are joined with ", ", the same separator buildCommaSeparatedIds uses for
            // the PatternPaletteInfoDao.getByPaletteIdAndColorIndex key. Any failure while building
            // the key makes this method return null instead of throwing.
            subPaletteIntensityKey = FluentIterable.from(intensityGuid.split("_"))
                    .filter(piece -> !TextUtils.isEmpty(piece))
                    .transform(String::trim)
                    .join(Joiner.on(", "));
        } catch (Throwable e)
        {
            Logger.error("ApplyEffectUtility", "[getPatternPaletteInfo] failed.", e);
            return null;
        }

        // The query key for "0_1" becomes "0, 1". An empty or "-1" intensity guid gives an empty
        // key.
        return PatternPaletteInfoDao.getByPaletteAndPatternAndColorIndex(database, paletteGuid, patternGuid, subPaletteIntensityKey);
    }

    /**
     * Checks cancellation once more, between finding the look row and starting the download.
     */
    static SingleSource downloadAndApplyLookFromRecord(
            final DownloadCancelable cancelable,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy cacheStrategy,
            final Configuration.ImageSource source,
            final MakeupRecord lookRecord)
    {
        cancelable.throwIfCanceled();

        return queryLookFlow(lookRecord, callback, cacheStrategy, source, cancelable);
    }

    /**
     * Emits each Sku of the metadata answer, for downloadSkuByProtocolMethod to collect.
     */
    static Observable<Sku> querySkuMetadataObservable(
            Collection<String> skuIds)
    {
        return SkuManager2.requestSkuMetadataByGuids(skuIds, new SkuManager2.SkuQuery.SkuQueryBuilder().setQuality(Priority.NORMAL).build())
                .flatMapObservable(ApplyEffectUtility::getSkuInfosFlow);
    }

    /**
     * Always returns a wrapper, even for a null callback. The null check happens later in
     * postToCallback, so a missing callback turns every progress report into a no-op.
     */
    static <T> Consumer<T> wrapCallbackIfNeeded(Consumer<T> callback)
    {
        return value -> postToCallback(callback, value);
    }

    /**
     * A cached look is still checked against the server row. The map sits before onErrorReturn, so
     * a query failure or an empty row list both make the flow keep the cached look. Without a
     * cached look, it is downloaded with UPDATE_FIRST.
     */
    static SingleSource newLookUpdateFirstStrategySingle(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            DownloadCancelable cancelable)
    {
        final Optional<MakeupData.MakeupLook> lookMetadataResult = findLookMetadata(lookGuid);

        if (lookMetadataResult.isPresent())
        {
            Logger.info("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Look status checking. lookGuid=" + lookGuid);

            return LookHandler.queryMetadata(Collections.singletonList(lookGuid))
                    .map(rows -> toFirstOptional((List) rows))
                    .onErrorReturn(throwable -> onLookMetadataQueryFailed(lookGuid, throwable))
                    .flatMap(lookRowResult -> updateOutdatedLook(lookGuid, callback, source, cancelable,
                            lookMetadataResult, lookRowResult));
        }
        Logger.info("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.UPDATE_FIRST, source, cancelable);
    }

    /**
     * Deferred, so the TemplateBundle lookup and any download start only at subscription.
     */
    private static Single<MakeupData.MakeupLook> downloadAndApplyLookCacheFirst(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            DownloadCancelable cancelable)
    {
        return Single.defer(() -> newLookCacheFirstStrategySingle(lookGuid, callback, source, cancelable));
    }

    /**
     * The argument positions differ from the setting's names. productGuid is passed as the sku
     * guid, skuGuid as the sku item guid, and the two feature-resolved guids as the sub item and
     * sub-sub item. No intensities are passed, so only stored intensities apply.
     */
    static ApplySkuInfo generateApplySkuInfoForSetting(VtoSetting setting,
            SkuDetail sku)
    {
        return generateApplySkuInfo(setting.skuSetGuid, setting.productGuid, setting.skuGuid, setting.resolveGuidForFeature(sku.getFeatureType()), setting.resolvePatternGuidForFeature(sku.getFeatureType()), sku,
                Collections.emptyList());
    }

    static SingleSource updateOutdatedLook(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            DownloadCancelable cancelable,
            Optional cachedLookMetadata,
            Optional lookRowResult)
    {
        if (lookRowResult.isPresent())
        {
            final MakeupRecord lookRow =
                    (MakeupRecord) lookRowResult.get();
            // Redownloads only when getLastModified() is strictly greater than
            // LookHandler.getSavedModifiedDate. The old cache is removed before queryLookFlow runs.
            if (lookRow.getLastModified() > LookHandler.getSavedModifiedDate(lookRow))
            {
                Logger.info("ApplyEffectUtility",
                        "[newLookUpdateFirstStrategySingle] Updating outdated look. lookGuid=" + lookGuid);
                CacheCleaner.deleteById(lookRow.getGuid(), true);
                return queryLookFlow(lookRow, callback, DownloadCacheStrategy.UPDATE_FIRST, source, cancelable);
            }
        }
        // Reached only with a present cached look, from newLookUpdateFirstStrategySingle, so get()
        // has a value.
        return Single.just(cachedLookMetadata.get());
    }

    /**
     * The metadata query emits the progress report 0.0 and then the metadata items. The items are
     * collected into one list for the component download, and finally the downloaded data is
     * synced to the database and read back.
     */
    private static Single<SkuDetail> downloadSkuByProtocolMethod(
            String id,
            DownloadCancelable cancelable,
            Priority priority,
            final Configuration.ImageSource source,
            Consumer<Double> callback)
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuByProtocolMethod] id=" + id);
        final Consumer<Double> wrappedCallback = wrapCallbackIfNeeded(callback);
        return Observable.defer(() -> startSkuMetadataQuery(wrappedCallback, id))
                .toList()
                .flatMap(metadataList -> downloadSkuByProtocol(source, id, priority, cancelable, wrappedCallback,
                        (List) metadataList))
                .map(downloader -> insertSkuAndGetDetail(id, (SkuDownloader) downloader));
    }

    /**
     * Entry point that checks for a worker thread before any database work in
     * generateApplySkuInfoInternal.
     */
    static ApplySkuInfo generateApplySkuInfo(String skuSetGuid, String skuGuid, String skuItemGuid,
            String subItemGuid, String subSubItemGuid,
            SkuDetail sku, List<Integer> intensities)
    {
        PerfectLib.checkWorkerThread();
        return generateApplySkuInfoInternal(skuSetGuid, skuGuid, skuItemGuid, subItemGuid, subSubItemGuid, sku,
                intensities);
    }

    /**
     * The sku set colors carry per-reference intensities, and the caller's intensities are applied
     * on top. The resulting info has an empty sku guid, empty item guids and radius 0.
     */
    private static ApplySkuInfo generateApplySkuInfoForSkuSetInternal(BeautyFeature beautyMode, String skuSetGuid,
            SkuDetail sku, List<Integer> intensities)
    {
        Logger.info("ApplyEffectUtility",
                "[generateApplySkuInfoForSkuSetInternal] Use sku set. beautyMode=" + beautyMode + ", skuSetGuid="
                        + skuSetGuid);
        final List<MakeupData.ColorValue> colors = getSkuSetColors(beautyMode, skuSetGuid);
        InitHelper.IntensityUtil.applyIntensities(colors, intensities);
        return new ApplySkuInfo(sku, beautyMode, skuSetGuid, colors);
    }

    /**
     * Turns a component's prepare Completable into a Single of its sku guid. Running it on
     * SCHEDULER lets several components download on separate pool threads.
     */
    static SingleSource downloadSkuSetItemsByStrategy(
            String skuGuid,
            Priority priority,
            DownloadCancelable cancelable,
            SkuDataForProtocol.SkuSource downloader)
    {
        return downloader.prepare(skuGuid, priority, cancelable)
                .toSingleDefault(downloader.getSkuGuid())
                .subscribeOn(SCHEDULER);
    }

    static void logSkuSetCacheFirstEnd()
    {
        Logger.info("ApplyEffectUtility", "[handleSkuSetCacheFirst] end");
    }

    /**
     * On this path the item guid is the palette, the sub item guid is the sub-palette and the
     * sub-sub item guid is the pattern. A missing palette comes from the SKU's item rows, a
     * missing sub-palette from the pattern-palette table, and a missing pattern from the row
     * matching the sub-palette. All three must end up non-empty.
     */
    private static ApplySkuInfo generateSubPaletteApplySkuInfo(BeautyFeature beautyMode, String skuGuid, String skuItemGuid,
            String subItemGuid, String subSubItemGuid, SkuDetail sku,
            List<Integer> intensities, int baseIntensity)
    {
        String paletteGuid = skuItemGuid;
        String patternGuid = subSubItemGuid;
        final String beautyModeName = String.valueOf(beautyMode);
        String subPaletteGuid = subItemGuid;
        Logger.info("ApplyEffectUtility",
                "[generateSubPaletteApplySkuInfo] Input sku parameters. Try to find first item. beautyMode="
                        + beautyModeName + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid="
                        + subItemGuid + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + subSubItemGuid
                        + ", paletteGuid=" + skuItemGuid + ", intensities" + intensities);
        // The fallback palette is the SKU's first item guid. An invalid SKU throws
        // IllegalArgumentException from checkValidProduct.
        if (TextUtils.isEmpty(skuItemGuid))
        {
            paletteGuid = findDefaultSkuItemGuid(sku);
        }
        if (!TextUtils.isEmpty(paletteGuid))
        {
            List<PatternPaletteInfo> patternPaletteInfos;
            if (TextUtils.isEmpty(subItemGuid))
            {
                if (TextUtils.isEmpty(subSubItemGuid))
                {
                    // With neither sub-palette nor pattern, the first info row from
                    // PatternPaletteInfoDao.getByPaletteId with "1" supplies the sub-palette.
                    // Palette "P" and getPaletteColorIndex() "0, 1" give "P_0_1". The rows are kept
                    // so the pattern can later be taken from the same row.
                    patternPaletteInfos = PatternPaletteInfoDao.getByPaletteId(DatabaseAccess.getReadableDatabase(), paletteGuid, "1");
                    if (!CollectionUtils.isNullOrEmpty(patternPaletteInfos))
                    {
                        subPaletteGuid = buildGuidWithIntensities(paletteGuid, patternPaletteInfos.get(0).getPaletteColorIndex());
                    }
                } else
                {
                    // With a pattern given but no sub-palette, the sub-palette is built from the
                    // row pairing that palette and pattern. The pattern is kept as given.
                    final PatternPaletteInfo patternPaletteInfo =
                            PatternPaletteInfoDao.findByPaletteAndPattern(DatabaseAccess.getReadableDatabase(), paletteGuid, subSubItemGuid).orNull();
                    if (patternPaletteInfo != null)
                    {
                        subPaletteGuid = buildGuidWithIntensities(paletteGuid, patternPaletteInfo.getPaletteColorIndex());
                    }
                    // Cleared so that, should a pattern lookup follow, it uses a query by
                    // sub-palette rather than stale rows.
                    patternPaletteInfos = null;
                }
            } else
            {
                patternPaletteInfos = null;
            }
            // The pattern is looked up only when the caller gave none. A caller-given sub-palette
            // is first converted to the ", " form for the
            // PatternPaletteInfoDao.getByPaletteIdAndColorIndex query.
            if (TextUtils.isEmpty(subSubItemGuid) && !TextUtils.isEmpty(subPaletteGuid))
            {
                if (patternPaletteInfos == null)
                {
                    final String intensityIds = buildCommaSeparatedIds(paletteGuid, subPaletteGuid);
                    patternPaletteInfos = PatternPaletteInfoDao.getByPaletteIdAndColorIndex(DatabaseAccess.getReadableDatabase(), paletteGuid, intensityIds, "1");
                }
                if (!CollectionUtils.isNullOrEmpty(patternPaletteInfos))
                {
                    patternGuid = patternPaletteInfos.get(0).getPatternGuid();
                }
            }
        }
        if (TextUtils.isEmpty(paletteGuid) || TextUtils.isEmpty(subPaletteGuid) || TextUtils.isEmpty(patternGuid))
        {
            throw new IllegalArgumentException("[generateSubPaletteApplySkuInfo] Fallback sku parameters. No item can be applied. beautyMode="
                    + beautyMode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid="
                    + subPaletteGuid + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid
                    + ", paletteGuid=" + paletteGuid);
        }
        final List<MakeupData.ColorValue> colors = getSubPaletteColors(patternGuid, paletteGuid, subPaletteGuid, intensities,
                baseIntensity);
        // The palette fills both the palette and item slots, the sub-palette fills the sub item
        // slot, and the pattern fills the pattern and sub-sub item slots. Radius is 0 on this
        // path.
        return new ApplySkuInfo(sku, beautyMode, skuGuid, paletteGuid, patternGuid, paletteGuid, subPaletteGuid,
                patternGuid, colors, 0);
    }

    /**
     * The first intensity comes from the first saved intensity of the pair, else from the first
     * palette color, else stays -1. The second and radius intensities fall back to defaultInfo
     * when the saved value parses to -1. For example, no saved intensities and a first palette
     * color of intensity 60 give 60.
     */
    private static IntensityInfo getIntensityInfo(String patternGuid, String paletteGuid, IntensityInfo defaultInfo)
    {
        final List<Integer> savedIntensities = PatternPaletteInfo.parseIndexList(PatternPaletteInfoDao.getColorIntensities(DatabaseAccess.getReadableDatabase(), patternGuid, paletteGuid));
        int intensity;
        if (!savedIntensities.isEmpty())
        {
            intensity = savedIntensities.get(0);
        } else
        {
            intensity = -1;
        }
        if (intensity == -1)
        {
            final List<MakeupData.ColorValue> colors = loadPaletteColors(paletteGuid);
            if (!CollectionUtils.isNullOrEmpty(colors))
            {
                intensity = colors.get(0).getIntensity();
            } else
            {
                intensity = -1;
            }
        }
        final int savedSecondIntensity = InitHelper.parseIntOrMinusOne(PatternPaletteInfoDao.getHiddenIntensity(DatabaseAccess.getReadableDatabase(), patternGuid, paletteGuid));
        final int secondIntensity = savedSecondIntensity == -1 ? defaultInfo.secondIntensity : savedSecondIntensity;
        final int savedRadiusIntensity = InitHelper.parseIntOrMinusOne(PatternPaletteInfoDao.getRadius(DatabaseAccess.getReadableDatabase(), patternGuid, paletteGuid));
        final int radiusIntensity = savedRadiusIntensity == -1 ? defaultInfo.radiusIntensity : savedRadiusIntensity;
        return new IntensityInfo(intensity, secondIntensity, radiusIntensity);
    }

    /**
     * Map step in newLookUpdateFirstStrategySingle. An empty list throws, which the following
     * onErrorReturn turns into an absent result.
     */
    static Optional toFirstOptional(List list)
    {
        return Optional.of(list.get(0));
    }

    /**
     * Starts the refresh of a stored SKU and returns its subscription for SkuHandler. Success and
     * failure are only logged, with the old SKU's guid.
     */
    static Disposable createSingleSkuCancelable(
            SkuDetail sku,
            Configuration.ImageSource source,
            DownloadCancelable downloadCancelable)
    {
        return SkuCacheStrategyHelper.downloadThenUpdateOnNextSdkInit(sku, source, downloadCancelable)
                .subscribe(newDetail -> logDownloadThenUpdateDone(sku,
                                newDetail),
                        throwable -> logDownloadThenUpdateFailed(sku, throwable));
    }

    /**
     * Trims before parsing, so " 2" reads as 2. A null piece throws NullPointerException.
     */
    static Integer parseColorIndex(String value)
    {
        return InitHelper.parseIntOrMinusOne(Preconditions.checkNotNull(value).trim());
    }

    /**
     * Ends with LookNotFoundException when no row matches, and throws early if the download was
     * cancelled.
     */
    static MakeupRecord findLookByGuid(
            DownloadCancelable cancelable,
            String lookGuid, Iterable rows)
    {
        cancelable.throwIfCanceled();
        for (MakeupRecord lookRow :
                (Iterable<MakeupRecord>) rows)
        {
            // Rows for which MakeupRecord.isNull returns true are skipped. The first remaining
            // exact guid match is status-checked and returned.
            if (!MakeupRecord.isNull(lookRow) && lookRow.getGuid().equals(lookGuid))
            {
                return checkLookStatus(lookRow);
            }
        }
        throw new LookNotFoundException("No guid matched!");
    }

    /**
     * Static cleanup of both handlers' stored state, independent of any handler instance.
     */
    public static void releaseHandlers()
    {
        SkuHandler.clearAllInternal();
        LookHandler.clearStatusPrefs();
    }

    private static Single<MakeupData.MakeupLook> downloadAndApplyLookUpdateFirst(
            final String lookGuid,
            final MakeupCam.DownloadAndApplyCallback callback,
            final Configuration.ImageSource source,
            final DownloadCancelable cancelable)
    {
        return Single.defer(() -> newLookUpdateFirstStrategySingle(lookGuid, callback, source, cancelable));
    }

    public static MakeupRecord checkLookStatus(
            MakeupRecord lookRow)
    {
        // Status 1 means not found and 2 means not supported. A row with any other status still
        // needs a non-empty getDownloadUrl().
        if (lookRow.getStatusCode() == 1)
        {
            throw new LookNotFoundException("lookGuid=" + lookRow.getGuid());
        }
        if (lookRow.getStatusCode() == 2)
        {
            throw new LookNotSupportedException("lookGuid=" + lookRow.getGuid());
        }
        if (TextUtils.isEmpty(lookRow.getDownloadUrl()))
        {
            throw new LookNotFoundException("Empty URI. lookGuid=" + lookRow.getGuid() + ", statusCode=" + lookRow.getStatusCode());
        }
        return lookRow;
    }

    /**
     * Shared counter across component completions. collectInto calls this one completion at a
     * time, so the ratio rises by 1/downloadCount each step until it reaches 1.0.
     */
    static void reportProgressRatio(
            Consumer callback,
            double downloadCount,
            AtomicInteger downloadedCounter,
            String guid) throws Exception
    {
        callback.accept(downloadedCounter.incrementAndGet() / downloadCount);
    }

    /**
     * A valid sku set guid wins over any product guid. Otherwise productGuid is looked up as the
     * SKU guid. An empty guid or "N/A" in any letter case, as well as a guid with no active row,
     * throws SkuNotFoundException.
     */
    static SkuDetail findSkuForSetting(VtoSetting setting)
    {
        PerfectLib.checkWorkerThread();

        final String skuSetGuid = setting.skuSetGuid;
        if (SkuSetUnit.isValidSkuSetId(skuSetGuid))
        {
            return SkuSetUnit.getSkuSet(skuSetGuid);
        }

        final String skuGuid = setting.productGuid;

        if (TextUtils.isEmpty(skuGuid) || "N/A".equalsIgnoreCase(skuGuid))
        {
            throw new SkuNotFoundException("Can't find sku=" + skuGuid);
        }

        final Optional<SkuDetail> skuDetailQueryResult =
                SkuDao.findActiveBySkuGuid(DatabaseAccess.getReadableDatabase(), skuGuid);
        if (!skuDetailQueryResult.isPresent())
        {
            throw new SkuNotFoundException("Can't find sku=" + skuGuid);
        }
        return skuDetailQueryResult.get();
    }

    static void postToCallback(Consumer callback, Object value)
    {
        // A null callback is ignored. Otherwise the call goes through AppRuntime.postToMainThread,
        // and exceptions from it are caught in acceptSafely.
        if (callback == null)
        {
            return;
        }
        AppRuntime.postToMainThread(() -> acceptSafely(callback, value));
    }

    static void logDownloadSkuSetsDone()
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate done");
    }

    /**
     * Syncs the downloaded data first, then reads with SkuDao.getBySkuGuid rather than
     * findActiveBySkuGuid.
     */
    static SkuDetail insertSkuAndGetDetail(String skuInfoId,
            SkuDownloader skuDownloader)
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuByProtocolMethod] insertToDb id=" + skuInfoId);

        skuDownloader.data.sync();

        return SkuDao.getBySkuGuid(DatabaseAccess.getReadableDatabase(), skuInfoId);
    }

    /**
     * Progress listeners run on the main thread. The download stream only posts the call.
     */
    static void postDownloadProgress(MakeupCam.DownloadAndApplyCallback callback, LookDownloader.Progress progress)
    {
        AppRuntime.postToMainThread(() -> notifyDownloadProgress(callback, progress));
    }

    /**
     * Parser used by buildGuidWithIntensities. Surrounding spaces are allowed, so " 30" gives 30.
     */
    static Integer parseTrimmedInt(String value)
    {
        return Integer.parseInt(Preconditions.checkNotNull(value).trim());
    }

    /**
     * Fails with a plain Exception rather than a typed one. ErrorConverter.convert in downloadSku
     * turns it into the error that callers see.
     */
    static Sku findMetadataOrThrow(
            final String guid,
            final Map<String, Sku> metadataFromServer) throws Exception
    {
        if (metadataFromServer.isEmpty() || metadataFromServer.get(guid) == null)
        {
            throw new Exception("get metadata from server failed, guid=" + guid);
        }
        return metadataFromServer.get(guid);
    }

    /**
     * Eyebrow values come from the pair's saved extras, falling back to the first face mask of the
     * pattern. TemplateBundle.getFaceMasks must return at least one mask for the pattern.
     */
    static void fillSkuBaseParameters(
            LiveParameters builder,
            String patternGuid,
            String paletteGuid)
    {
        PatternPaletteInfo.LookParams clientParam = PatternPaletteInfoDao.getExtra(DatabaseAccess.getReadableDatabase(), patternGuid, paletteGuid);

        MakeupData.FaceMask layerValue = TemplateBundle.getFaceMasks(patternGuid).get(0);

        // Saved parameters use -1000 (or -1 for getEyebrowDefinition()) as "not set" and fall back
        // to the pattern values.
        builder.setEyebrowPositionX(clientParam.getEyebrowPositionX() != -1000 ? clientParam.getEyebrowPositionX() : layerValue.getBrowPositionX())
                .setEyebrowPositionY(clientParam.getEyebrowPositionY() != -1000 ? clientParam.getEyebrowPositionY() : layerValue.getBrowPositionY())
                .setEyebrowThickness(clientParam.getEyebrowThickness() != -1000 ? clientParam.getEyebrowThickness() : layerValue.getBrowThickness())
                .setEyebrowCurvature(clientParam.getEyebrowCurvature() != -1000 ? clientParam.getEyebrowCurvature() : layerValue.getBrowCurvature())
                .setEyebrowDefinition(clientParam.getEyebrowDefinition() != -1 ? clientParam.getEyebrowDefinition() : layerValue.getBrowDefinition())
                .setEyebrowHeadPosition(clientParam.getEyebrowHeadPosition() != -1000 ? clientParam.getEyebrowHeadPosition() : layerValue.getBrowHeadLocation())
                .setEyebrowTailPosition(clientParam.getEyebrowTailPosition() != -1000 ? clientParam.getEyebrowTailPosition() : layerValue.getBrowTailLocation());
    }

    private static Single<Pair<Collection<SkuSet>, List<String>>> handleSkuSetRelation(
            final List<String> skuSetGuids)
    {
        // Local sku sets are collected into a map keyed by getSkuSetId(); a repeated getSkuSetId()
        // keeps the last one.
        return Single.defer(() -> querySkuSets(skuSetGuids))
                .flattenAsObservable(Functions.identity())
                .collectInto(
                        new ConcurrentHashMap<>(),
                        (map, skuSet) -> putSkuSetIntoMap((Map) map,
                                (SkuSet) skuSet)
                )
                .map(map -> buildSkuPairFromList(skuSetGuids, (ConcurrentHashMap) map));
    }

    /**
     * Only a look whose getId() equals the requested guid counts. An empty guid gives an absent
     * result without querying TemplateBundle.
     */
    static Optional<MakeupData.MakeupLook> findLookMetadata(String lookGuid)
    {
        MakeupData.MakeupLook lookMetadata = null;
        if (!TextUtils.isEmpty(lookGuid))
        {
            final MakeupData.MakeupLook queriedMetadata = TemplateBundle.getLook(lookGuid);
            if (queriedMetadata != null && lookGuid.equals(queriedMetadata.getId()))
            {
                lookMetadata = queriedMetadata;
            }
        }
        return Optional.fromNullable(lookMetadata);
    }

    /**
     * Fills the highlight and contour settings from a stored pattern. The pattern's positions
     * decide which layers exist, and the pattern-palette row decides which color each layer uses.
     * Empty colors or a missing pattern throw IllegalArgumentException.
     */
    static void fillFaceContourParameters(
            LiveParameters builder, String skuSetId, String skuId,
            String patternGuid, String paletteGuid, String patternPaletteGuid,
            List<MakeupData.ColorValue> pipelineColors, ContourMode itemSubType, boolean isColorValueListFromLookItem,
            List<Integer> colorIntensities)
    {
        Logger.info("ApplyEffectUtility", "[fillFaceContourParameters] skuGuid=" + skuId + " patternGuid=" + patternGuid
                + " paletteGuid" + paletteGuid + " subPaletteGuid=" + patternPaletteGuid + " itemSubType="
                + itemSubType.getValue() + " colorSize=" + pipelineColors.size());

        if (CollectionUtils.isNullOrEmpty(pipelineColors))
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] color is empty");
        }

        final SQLiteDatabase database = DatabaseAccess.getReadableDatabase();

        PatternTemplate pattern = PatternInfoDao.getById(database, patternGuid);
        if (pattern == null)
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] pattern is not in database, guid=" + patternGuid);
        }

        PatternPaletteInfo patternPaletteInfo = getPatternPaletteInfo(database, patternGuid, paletteGuid, patternPaletteGuid);

        List<Integer> colorIndexList = Collections.emptyList();
        if (patternPaletteInfo != null)
        {
            colorIndexList = patternPaletteInfo.getPaletteColorIndexList();
        }

        boolean withHighlight = InitHelper.TextureDirection.HIGHLIGHT.isSetIn(pattern.getPositions());
        boolean withContour = InitHelper.TextureDirection.CONTOUR.isSetIn(pattern.getPositions());

        // Without stored indexes, the layers take consecutive colors: highlight and contour give
        // [0, 1], and either one alone gives [0].
        if (colorIndexList.isEmpty())
        {
            Logger.info("ApplyEffectUtility", "[fillFaceContourParameters] colorIndexList is empty");
            colorIndexList = new LinkedList<>();
            if (withHighlight)
            {
                colorIndexList.add(colorIndexList.size());
            }
            if (withContour)
            {
                colorIndexList.add(colorIndexList.size());
            }
        }

        Logger.info("ApplyEffectUtility", "[fillFaceContourParameters] colors.size()="
                + pipelineColors.size() + ", intensities.size()=" + colorIntensities.size() + ", colorIndexList="
                + colorIndexList);

        // Intensity i goes to the color at colorIndexList[i]. For example, indexes [1, 0] and
        // intensities [70, 30] set color 1 to 70 and color 0 to 30. An index or intensity out of
        // range is logged and skipped.
        for (int i = 0; i < colorIndexList.size(); i++)
        {
            int colorIndex = colorIndexList.get(i);
            if (colorIndex < 0 || colorIndex >= pipelineColors.size() || i >= colorIntensities.size())
            {
                Logger.warn("ApplyEffectUtility", "[fillFaceContourParameters] colorIndex=" + colorIndex
                        + "colors.size()=" + pipelineColors.size() + ", intensityIndex=" + i
                        + ", intensities.size()=" + colorIntensities.size());
                continue;
            }
            pipelineColors.get(colorIndex).setIntensity(colorIntensities.get(i));
        }

        Logger.info("ApplyEffectUtility", "[fillFaceContourParameters] pattern"
                + " withHighlight=" + withHighlight
                + " withContour=" + withContour);

        // Default masks are used only when the colors are not from a look item and
        // MakeupCamState.getInstance().isActive(FACE_CONTOUR) holds. A layer the pattern supports
        // replaces its default below.
        boolean useDefaultAlphaMask = !isColorValueListFromLookItem
                && MakeupCamState.getInstance().isActive(BeautyFeature.FACE_CONTOUR);
        HighlightContourSettings.MakeupItem faceContourHighlight =
                useDefaultAlphaMask ? FaceContourSettingHelper.getHighlightSetting() : null;
        HighlightContourSettings.MakeupItem faceContourContour =
                useDefaultAlphaMask ? FaceContourSettingHelper.getContourSetting() : null;

        // Both layers need two indexes. With both positions present but only one index, the
        // highlight-only branch runs and contour keeps its default or null.
        if (colorIndexList.size() >= 2 && withHighlight && withContour)
        {
            faceContourHighlight = new HighlightContourSettings.MakeupItem(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));

            faceContourContour = new HighlightContourSettings.MakeupItem(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 1, colorIndexList.get(1));
        } else if (withHighlight)
        {
            faceContourHighlight = new HighlightContourSettings.MakeupItem(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));
        } else if (withContour)
        {
            faceContourContour = new HighlightContourSettings.MakeupItem(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));
        } else
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] itemSubType=" + itemSubType.getValue() + " is not supported");
        }

        builder.setHighlight(faceContourHighlight)
                .setContour(faceContourContour);
    }

    static void logSkuSetDisposed()
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate disposed");
    }

    /**
     * Fallback for a failed server look query. It logs and returns absent, so the cached look is
     * used.
     */
    static Optional onLookMetadataQueryFailed(String lookGuid, Throwable throwable)
    {
        Logger.error("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Query look metadata failed. lookGuid=" + lookGuid,
                throwable);
        return Optional.absent();
    }

    /**
     * With a real sku set guid, the palettes, shines and ombre values come from the set's first
     * supported pattern and the intensities from the colors. Otherwise one palette is applied,
     * with intensity and shine taken from the stored pattern-palette row when it has them, else
     * from the first color.
     */
    static void fillHairDyeParameters(
            LiveParameters builder,
            String skuSetGuid, String patternGuid, String paletteGuid,
            List<MakeupData.ColorValue> colors)
    {
        if (CollectionUtils.isNullOrEmpty(colors))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] color is empty!");
        }

        // "N/A" is treated like an empty set guid and takes the single-palette path.
        if (!TextUtils.isEmpty(skuSetGuid) && !"N/A".equals(skuSetGuid))
        {
            SkuSetSupportedPattern.PatternMetadata metadata =
                    Preconditions.checkNotNull(findFirstSkuSetPattern(skuSetGuid).getMetadata());
            float fieldComplement = metadata.getOmbreRange();
            float fieldHueShift = metadata.getOmbreLineOffset();
            // The lists are views made with Lists.transform, so their getters run each time the
            // builder's lists are read.
            builder.setHairDyePaletteGuids(Lists.transform(metadata.colorReferences, ApplyEffectUtility::getColorReferenceGuid))
                    .setHairDyeIntensities(Lists.transform(colors, ApplyEffectUtility::getIntensityOfLayer))
                    .setHairDyeShines(Lists.transform(metadata.colorReferences, ApplyEffectUtility::getColorReferenceOriginId))
                    .setOmbreRange(fieldComplement)
                    .setOmbreLineOffset(fieldHueShift);
        } else
        {
            int colorValueNumberIndex = colors.get(0).getIntensity();
            int colorValueOriginId = colors.get(0).getShine();

            MakeupData.Pattern2 layerValue = TemplateBundle.getPattern(patternGuid);
            MakeupData.ColorStyle colorStyle = MakeupData.ColorStyle.NONE;

            Optional<PatternPaletteInfo> patternPaletteInfo = Optional.absent();

            // Without a Pattern2 template the color style stays NONE, it is never set on the
            // builder, and the pattern-palette row is not read.
            if (layerValue != null)
            {
                colorStyle = layerValue.getGradientType();
                builder.setColorStyle(colorStyle);

                patternPaletteInfo = PatternPaletteInfoDao.findByPaletteAndPattern(DatabaseAccess.getReadableDatabase(), paletteGuid, patternGuid);

                if (patternPaletteInfo.isPresent())
                {
                    List<Integer> colorValueNumberIndexList = patternPaletteInfo.get().getColorIntensityList();
                    List<Integer> colorValueOriginIdList = patternPaletteInfo.get().getShineIntensityList();
                    if (!colorValueNumberIndexList.isEmpty())
                    {
                        colorValueNumberIndex = colorValueNumberIndexList.get(0);
                    }
                    if (!colorValueOriginIdList.isEmpty())
                    {
                        colorValueOriginId = colorValueOriginIdList.get(0);
                    }
                }
            }

            // One Color Ombre has extra parameters, set all to builder
            if (colorStyle == MakeupData.ColorStyle.ONE_COLOR_OMBRE)
            {
                // Without a pattern-palette row, PatternPaletteInfo.EMPTY supplies the ombre
                // values.
                PatternPaletteInfo.LookParams clientParam = patternPaletteInfo.isPresent()
                        ? patternPaletteInfo.get().getLookParams()
                        : PatternPaletteInfo.EMPTY;
                builder.setOmbreRange(clientParam.getOmbreRange());
                builder.setOmbreLineOffset(clientParam.getOmbreLineOffset());
                builder.setColoringSection(clientParam.getColoringSection());
            }

            builder.setHairDyePaletteGuids(Collections.singletonList(paletteGuid))
                    .setHairDyeIntensities(Collections.singletonList(colorValueNumberIndex))
                    .setHairDyeShines(Collections.singletonList(colorValueOriginId));
        }
    }

    /**
     * First palette that getPaletteIdsByPatternId pairs with the pattern, or "" when none.
     */
    private static String findFirstPaletteGuid(String patternGuid)
    {
        final List<String> paletteGuids = PatternPaletteInfoDao.getPaletteIdsByPatternId(DatabaseAccess.getReadableDatabase(), patternGuid, false);
        return !paletteGuids.isEmpty() ? paletteGuids.get(0) : "";
    }

    private static Optional<String> findFirstUsablePattern(
            BeautyFeature beautyMode,
            List<String> allPatterns)
    {
        // Returns the first pattern in list order that exists in the database and for which
        // SubItemInfo.shouldSkipSubItem returns false, or an empty result when there is none.
        for (String patternGuid : allPatterns)
        {
            final PatternTemplate pattern = PatternInfoDao.getById(DatabaseAccess.getReadableDatabase(), patternGuid);
            if (pattern != null && !SubItemInfo.shouldSkipSubItem(beautyMode, MakeupData.DimensionType.fromLabel(pattern.getDimensionLabel())))
            {
                return Optional.of(patternGuid);
            }
        }

        return Optional.absent();
    }

    /**
     * Only the first color's coverage and glow are used.
     */
    static void fillFoundationParameters(LiveParameters builder,
            List<MakeupData.ColorValue> colors)
    {
        if (CollectionUtils.isNullOrEmpty(colors))
        {
            throw new IllegalArgumentException("[fillFoundationParameters] color is empty!");
        }
        builder.setFoundationCoverage(colors.get(0).getCoverage()).setFoundationGlow(colors.get(0).getGlow());
    }

    static void logDownloadSkuSetsEnd()
    {
        Logger.info("ApplyEffectUtility", "[downloadSkuSets] end");
    }

    /**
     * Returns the reference's getShineIntensity(). It is used through Lists.transform for the hair
     * dye shines.
     */
    static Integer getColorReferenceOriginId(SkuSetSupportedPattern.ColorReference colorReference)
    {
        return Preconditions.checkNotNull(colorReference).getShineIntensity();
    }

    static void logDownloadThenUpdateDone(
            final SkuDetail oldDetail,
            final SkuDetail newDetail)
    {
        Logger.info("ApplyEffectUtility", "downloadThenUpdateOnNextSdkInit task done, guid=" + oldDetail.getSkuGuid());
    }

    /**
     * Idle threads, core ones included, end after 30 seconds because allowCoreThreadTimeOut is on,
     * and the pool restarts threads when new tasks arrive. The unbounded queue means tasks are
     * never rejected for lack of space.
     */
    private static Executor createExecutor()
    {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                30L,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<>(),
                NamedThreadFactory.newNumberedFactory("SkuAndLookDownloadExecutor#")
        );
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Used through Lists.transform for the hair dye intensities. A null color throws
     * NullPointerException.
     */
    static Integer getIntensityOfLayer(MakeupData.ColorValue colorValue)
    {
        return Preconditions.checkNotNull(colorValue).getIntensity();
    }

    static void logDownloadThenUpdateFailed(
            final SkuDetail oldDetail,
            final Throwable throwable)
    {
        Logger.warn("ApplyEffectUtility", "downloadThenUpdateOnNextSdkInit failed, guid=" + oldDetail.getSkuGuid());
    }

    /**
     * An empty guid gives an error Single rather than a thrown exception, so the failure reaches
     * the subscriber.
     */
    private static Single<List<MakeupRecord>> queryLookByGuid(String guid)
    {
        return !TextUtils.isEmpty(guid)
                ? LookHandler.queryMetadata(Collections.singletonList(guid))
                : Single.error(new IllegalArgumentException("Empty look guid."));
    }

    /**
     * First non-null item row of the SKU, or "" when it has none. An invalid product throws
     * IllegalArgumentException from checkValidProduct.
     */
    private static String findDefaultSkuItemGuid(final SkuDetail sku)
    {
        checkValidProduct(sku);

        final ImmutableList items = FluentIterable.from(
                SkuDao2.getBySkuGuid(DatabaseAccess.getReadableDatabase(), sku.getSkuGuid()))
                .filter(Predicates.notNull())
                .transform(SkuItemRow::getItemGuid)
                .toList();

        return !items.isEmpty()
                ? (String) items.get(0)
                : "";
    }

    /**
     * Runs insertSkuMetadata in a single transaction on the writable database. As shown, that step
     * compares versions and drops outdated caches.
     */
    public static void saveSkuMetadata(Iterable<Sku> skus)
    {
        final SQLiteDatabase database = DatabaseAccess.getWritableDatabase();
        SqliteUtils.executeInTransaction(database, () -> insertSkuMetadata(skus, database));
    }

    static String getGuidOfItem(SkuItemRow itemRow)
    {
        return Preconditions.checkNotNull(itemRow).getItemGuid();
    }

    /**
     * Deletes the cache of every stored sku whose version is older than the given metadata.
     */
    static void insertSkuMetadata(Iterable<Sku> skuList,
            SQLiteDatabase db)
    {
        for (Sku metadata : skuList)
        {
            final Optional<SkuDetail> skuQueryResult =
                    SkuDao.findActiveBySkuGuid(db, metadata.getSkuGuid());
            // Skus not stored locally are skipped. Only a metadata getLastModified() strictly
            // higher than the stored sku's getLastModified() drops the cache; equal versions keep
            // it.
            if (!skuQueryResult.isPresent())
            {
                continue;
            }

            final SkuDetail skuDetail = skuQueryResult.get();
            if (skuDetail.getLastModified() < metadata.getLastModified())
            {
                // The cache is dropped with updateModifiedDate set, through
                // CacheCleaner.deleteById.
                deleteSkuCache(skuDetail.getSkuGuid(), true);
            }
        }
    }

    /**
     * Thin public wrapper over CacheCleaner.deleteById.
     */
    public static void deleteSkuCache(final String guid, boolean updateModifiedDate)
    {
        CacheCleaner.deleteById(guid, updateModifiedDate);
    }

    /**
     * For example, "P" with 50 gives "P_50".
     */
    private static String buildSingleIntensityGuid(String skuItemGuid, int intensity)
    {
        return buildIntensityGuid(skuItemGuid, Collections.singletonList(intensity));
    }

    static void logSkuCacheFirstFailed(Throwable throwable)
    {
        Logger.error("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate failed", throwable);
    }

    /**
     * Generate the intensity guid String with given parameters.
     *
     * @param skuItemGuid The targeting makeup
     * @param intensities The intensities appended to the guid
     * @return Represent a intensity String format
     */
    private static String buildIntensityGuid(String skuItemGuid, List<Integer> intensities)
    {
        // The capacity is only a hint. The builder grows as needed.
        StringBuilder guid = new StringBuilder(intensities.size() * 2);

        for (Integer intensity : intensities)
        {
            guid.append(intensity).append("_");
        }

        // An empty list leaves the builder empty, so the result is the item guid followed by a
        // lone "_".
        if (!intensities.isEmpty())
        {
            guid.setLength(guid.length() - 1);
        }

        return skuItemGuid + "_" + guid;
    }

    /**
     * Accumulator for querySkuMetadataMap. It writes into the shared ConcurrentHashMap, which
     * rejects a null guid.
     */
    static void putSkuIntoMap(Map map, Sku metadata)
    {
        map.put(metadata.getSkuGuid(), metadata);
    }

    /**
     * The SKU's item guids are taken as candidate patterns. The first one usable for the feature
     * is returned, or "" when none is.
     */
    private static String findDefaultPatternGuid(
            final BeautyFeature beautyMode,
            final SkuDetail sku)
    {
        checkValidProduct(sku);

        return findFirstUsablePattern(beautyMode,
                FluentIterable.from(
                        SkuDao2.getBySkuGuid(DatabaseAccess.getReadableDatabase(), sku.getSkuGuid()))
                        .filter(Predicates.notNull())
                        .transform(SkuItemRow::getItemGuid)
                        .toList())
                .or("");
    }

    /**
     * Accumulator for handleSkuSetRelation, keyed by getSkuSetId().
     */
    static void putSkuSetIntoMap(Map map, SkuSet skuSetResponse)
    {
        map.put(skuSetResponse.getSkuSetId(), skuSetResponse);
    }

    /**
     * Identity step for runSkuSingle, so an existing Disposable goes through runSkuCallable.
     */
    static Disposable identityCancelable(Disposable cancelable)
    {
        return cancelable;
    }

    /**
     * Final map step of downloadSkuByProtocol. The counter is dropped and the downloader is passed
     * on.
     */
    static SkuDownloader identityUpdater(SkuDownloader updater, AtomicInteger downloadedCounter)
    {
        return updater;
    }

    static Disposable identityCancelableAgain(Disposable cancelable)
    {
        return cancelable;
    }

    // The names the photo makeup calls these by.

    static SkuDetail findSku(VtoSetting setting)
    {
        return findSkuForSetting(setting);
    }

    static Optional<MakeupData.MakeupLook> findLook(String lookGuid)
    {
        return findLookMetadata(lookGuid);
    }

    static List<ProductId> getSkuSetProductIds(EffectId effectId)
    {
        return buildProductIds(effectId);
    }

    static Single<MakeupData.MakeupLook> downloadLook(String lookGuid, DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource source, MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable)
    {
        return getDownloadAndApplyLookSingle(lookGuid, cacheStrategy, source, callback, cancelable);
    }

    /**
     * Not the same as the five-argument downloadSku above. This overload applies the cache
     * strategy, while the other always downloads.
     */
    static Single<SkuDetail> downloadSku(String skuGuid, DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource source, DownloadCancelable cancelable, Priority priority, Consumer<Double> callback)
    {
        return useSkuByCacheStrategy(skuGuid, cacheStrategy, source, cancelable, priority, callback);
    }

    /**
     * The stored colours of a palette, in a list of their own (callers change them); none for a
     * palette that isn't stored.
     */
    static List<MakeupData.ColorValue> loadPaletteColors(String paletteGuid)
    {
        final MakeupData.Palette palette = TemplateBundle.getPalette(paletteGuid);
        return palette == null ? new ArrayList<>()
                : new ArrayList<>(TemplateBundle.loadPaletteColors(palette.getColorSetGuid()));
    }

    /**
     * An accessory's item is its pattern and its sub item its palette; every other feature's item
     * is its palette and its sub item its pattern.
     */
    static String resolvePaletteGuid(BeautyFeature beautyMode, String itemGuid, String subItemGuid)
    {
        return FeatureUtils.isAccessory(beautyMode) ? subItemGuid : itemGuid;
    }

    static String resolvePatternGuid(BeautyFeature beautyMode, String itemGuid, String subItemGuid)
    {
        return FeatureUtils.isAccessory(beautyMode) ? itemGuid : subItemGuid;
    }

    /**
     * The saved intensities of a pattern/palette pair: the first colour's (-1 when not saved), the
     * second (hidden) one and the radius.
     */
    static final class IntensityInfo
    {
        final int intensity;
        final int secondIntensity;
        final int radiusIntensity;

        IntensityInfo(int intensity, int secondIntensity, int radiusIntensity)
        {
            this.intensity = intensity;
            this.secondIntensity = secondIntensity;
            this.radiusIntensity = radiusIntensity;
        }

        /**
         * Only the first color's intensity is exposed, so applying it sets one color.
         */
        List<Integer> getIntensities()
        {
            return Collections.singletonList(intensity);
        }
    }

    /**
     * The parameters of a feature's live makeup that the fill...Parameters helpers work out from the
     * stored pattern, palette and colours; each setter returns the holder.
     */
    static final class LiveParameters
    {
        LipLinerTextureType lipLinerTextureType;
        int lipLinerThickness;
        int lipLinerSmoothness;
        int lipLinerMaxLevel;
        int lipLinerDefaultLevel;
        int lipLinerShineLevel;
        /**
         * The list fields start empty and the text field starts as "", so a holder the helpers
         * never touched still has no null lists.
         */
        List<LipLinerSettings.PatternSpec> lipLinerPatterns = Collections.emptyList();
        int eyebrowPositionX;
        int eyebrowPositionY;
        int eyebrowThickness;
        int eyebrowCurvature;
        int eyebrowDefinition;
        int eyebrowHeadPosition;
        int eyebrowTailPosition;
        HighlightContourSettings.MakeupItem highlight;
        HighlightContourSettings.MakeupItem contour;
        List<String> hairDyePaletteGuids = Collections.emptyList();
        List<Integer> hairDyeIntensities = Collections.emptyList();
        List<Integer> hairDyeShines = Collections.emptyList();
        float ombreRange;
        float ombreLineOffset;
        String coloringSection = "";
        /**
         * fillHairDyeParameters sets this only when the pattern has a Pattern2 template.
         */
        MakeupData.ColorStyle colorStyle = MakeupData.ColorStyle.NONE;
        int foundationCoverage;
        int foundationGlow;

        LiveParameters setLipLinerTextureType(LipLinerTextureType value) { lipLinerTextureType = value; return this; }
        LiveParameters setLipLinerThickness(int value) { lipLinerThickness = value; return this; }
        LiveParameters setLipLinerSmoothness(int value) { lipLinerSmoothness = value; return this; }
        LiveParameters setLipLinerMaxLevel(int value) { lipLinerMaxLevel = value; return this; }
        LiveParameters setLipLinerDefaultLevel(int value) { lipLinerDefaultLevel = value; return this; }
        LiveParameters setLipLinerShineLevel(int value) { lipLinerShineLevel = value; return this; }
        LiveParameters setLipLinerPatterns(List<LipLinerSettings.PatternSpec> value) { lipLinerPatterns = value; return this; }
        LiveParameters setEyebrowPositionX(int value) { eyebrowPositionX = value; return this; }
        LiveParameters setEyebrowPositionY(int value) { eyebrowPositionY = value; return this; }
        LiveParameters setEyebrowThickness(int value) { eyebrowThickness = value; return this; }
        LiveParameters setEyebrowCurvature(int value) { eyebrowCurvature = value; return this; }
        LiveParameters setEyebrowDefinition(int value) { eyebrowDefinition = value; return this; }
        LiveParameters setEyebrowHeadPosition(int value) { eyebrowHeadPosition = value; return this; }
        LiveParameters setEyebrowTailPosition(int value) { eyebrowTailPosition = value; return this; }
        LiveParameters setHighlight(HighlightContourSettings.MakeupItem value) { highlight = value; return this; }
        LiveParameters setContour(HighlightContourSettings.MakeupItem value) { contour = value; return this; }
        LiveParameters setHairDyePaletteGuids(List<String> value) { hairDyePaletteGuids = value; return this; }
        LiveParameters setHairDyeIntensities(List<Integer> value) { hairDyeIntensities = value; return this; }
        LiveParameters setHairDyeShines(List<Integer> value) { hairDyeShines = value; return this; }
        LiveParameters setOmbreRange(float value) { ombreRange = value; return this; }
        LiveParameters setOmbreLineOffset(float value) { ombreLineOffset = value; return this; }
        LiveParameters setColoringSection(String value) { coloringSection = value; return this; }
        LiveParameters setColorStyle(MakeupData.ColorStyle value) { colorStyle = value; return this; }
        LiveParameters setFoundationCoverage(int value) { foundationCoverage = value; return this; }
        LiveParameters setFoundationGlow(int value) { foundationGlow = value; return this; }
    }

    /**
     * Result of generateApplySkuInfo. The guids and colors are fixed when it is built, while the
     * applied settings and the done flag change later and may be read from other threads.
     */
    public static class ApplySkuInfo
    {
        /**
         * volatile, so a markDone() on one thread is visible to isDone() on another.
         */
        private volatile boolean done;
        /**
         * Guarded by its own lock in setEffects and getEffects, so a reader never sees the list
         * between clear and addAll.
         */
        private final List<MakeupState.MakeupSetting> effects = Collections.synchronizedList(new ArrayList<>());
        private final SkuDetail sku;
        private final BeautyFeature beautyMode;
        private final String skuSetGuid;
        private final String skuGuid;
        private final String paletteGuid;
        private final String patternGuid;
        private final String skuItemGuid;
        private final String subItemGuid;
        private final String subSubItemGuid;
        private final List<MakeupData.ColorValue> colors;
        private final int radiusIntensity;

        /**
         * Sku set form. The sku guid and all item guids are empty and the radius is 0.
         */
        ApplySkuInfo(SkuDetail sku, BeautyFeature beautyMode, String skuSetGuid,
                List<MakeupData.ColorValue> colors)
        {
            this(sku, beautyMode, skuSetGuid, "", "", "", "", "", "", colors, 0);
        }

        public void setEffects(List<MakeupState.MakeupSetting> list)
        {
            synchronized (effects)
            {
                effects.clear();
                effects.addAll(list);
            }
        }

        public boolean isDone()
        {
            return done;
        }

        public void markDone()
        {
            done = true;
        }

        public SkuDetail getSku()
        {
            return sku;
        }

        public BeautyFeature getBeautyMode()
        {
            return beautyMode;
        }

        public String getSkuSetGuid()
        {
            return skuSetGuid;
        }

        public String getPaletteGuid()
        {
            return paletteGuid;
        }

        public String getPatternGuid()
        {
            return patternGuid;
        }

        public String getSkuItemGuid()
        {
            return skuItemGuid;
        }

        public String getSubItemGuid()
        {
            return subItemGuid;
        }

        public List<MakeupData.ColorValue> getColors()
        {
            return colors;
        }

        public String getSkuGuid()
        {
            return skuGuid;
        }

        public int getRadiusIntensity()
        {
            return radiusIntensity;
        }

        public List<MakeupState.MakeupSetting> getEffects()
        {
            synchronized (effects)
            {
                // Returns a snapshot taken under the lock. ImmutableList.copyOf throws on a null
                // element.
                return ImmutableList.copyOf(effects);
            }
        }

        // The names the photo makeup and MakeupStateHelper call an info by: the settings it was
        // appended as are its listeners, and an info that failed to append is cancelled (done).

        public List<MakeupState.MakeupSetting> getListeners()
        {
            return getEffects();
        }

        public void replaceListeners(List<? extends MakeupState.MakeupSetting> settings)
        {
            // Copies into a new list before replacing, so later changes to the caller's list do
            // not reach the info.
            setEffects(new ArrayList<MakeupState.MakeupSetting>(settings));
        }

        public boolean isCancelled()
        {
            return isDone();
        }

        public void cancel()
        {
            markDone();
        }

        /** The sub item the info resolved to (the sub-palette of eye shadow, lip liner and contour). */
        public String getFinalSubItemGuid()
        {
            return getSubItemGuid();
        }

        /** What the info was downloaded as: its SKU set, else its SKU. */
        public String getGuid()
        {
            // An empty set guid means the info came from a single SKU.
            return TextUtils.isEmpty(skuSetGuid) ? skuGuid : skuSetGuid;
        }

        /**
         * Single-SKU form. The set guid is "", so getGuid returns skuGuid.
         */
        ApplySkuInfo(SkuDetail sku, BeautyFeature beautyMode, String skuGuid,
                String paletteGuid, String patternGuid, String skuItemGuid, String subItemGuid, String subSubItemGuid,
                List<MakeupData.ColorValue> colors, int radiusIntensity)
        {
            this(sku, beautyMode, "", skuGuid, paletteGuid, patternGuid, skuItemGuid, subItemGuid, subSubItemGuid,
                    colors, radiusIntensity);
        }

        ApplySkuInfo(SkuDetail sku, BeautyFeature beautyMode, String skuSetGuid,
                String skuGuid, String paletteGuid, String patternGuid, String skuItemGuid, String subItemGuid,
                String subSubItemGuid, List<MakeupData.ColorValue> colors, int radiusIntensity)
        {
            this.sku = sku;
            this.beautyMode = beautyMode;
            this.skuSetGuid = skuSetGuid;
            this.skuGuid = skuGuid;
            this.paletteGuid = paletteGuid;
            this.patternGuid = patternGuid;
            this.skuItemGuid = skuItemGuid;
            this.subItemGuid = subItemGuid;
            this.subSubItemGuid = subSubItemGuid;
            this.colors = colors;
            this.radiusIntensity = radiusIntensity;
        }
    }

    /**
     * Looks with a cached copy are applied at once while an update runs in the background. A
     * CacheStrategyDao record marks a look as being updated. The record is removed on failure, when
     * the look is already up to date, and after updateDownloadedLook.
     */
    static final class LookCacheFirstThenUpdateStrategy
    {
        /**
         * Map step in newLookUpdateTask. An empty row list throws, and the error handler then
         * removes the look's record.
         */
        static MakeupRecord getFirstLook(List list)
        {
            return (MakeupRecord) list.get(0);
        }

        /**
         * Runs inside the transaction that isLookBeingUpdated opens, so the lookup and the
         * DOWNLOADING mark happen in one transaction. TRUE means an update record already exists.
         */
        static Boolean isLookBeingUpdatedTaskCheck(final String lookGuid)
        {
            final Optional existingTask = CacheStrategyDao.findByGuid(lookGuid);
            if (existingTask.isPresent())
            {
                // Should NOT trigger this look update task. Task already exists.
                Logger.info("LookCacheFirstThenUpdateStrategy",
                        "Look is updating or updated. lookGuid=" + lookGuid + ", state="
                                + ((CacheStrategyDao.CacheRow) existingTask.get()).state);
                return Boolean.TRUE;
            }
            // Should trigger this look update task.
            markLookDownloading(lookGuid, null);
            return Boolean.FALSE;
        }

        /**
         * Deferred, so the cache lookup and any update task start only at subscription.
         */
        static Single<MakeupData.MakeupLook> newCacheFirstThenUpdate(String lookGuid,
                Configuration.ImageSource imageSource,
                MakeupCam.DownloadAndApplyCallback callback, DownloadCancelable cancelable)
        {
            return Single.defer(() -> newSingle(lookGuid, imageSource, cancelable, callback));
        }

        /**
         * Applies the downloaded look immediately and also checks whether or not a newer version exists.
         */
        static SingleSource newSingle(
                String lookGuid,
                Configuration.ImageSource imageSource,
                DownloadCancelable cancelable,
                MakeupCam.DownloadAndApplyCallback callback)
        {
            final Optional queryLook = findLookMetadata(lookGuid);
            if (queryLook.isPresent())
            {
                Logger.info("LookCacheFirstThenUpdateStrategy", "[newSingle] Look status checking. lookGuid=" + lookGuid);

                if (!isLookBeingUpdated(lookGuid))
                {
                    // If look is NOT updating or downloading, update it.
                    runLookCallable(() -> newLookUpdateTask(lookGuid, imageSource, cancelable));
                }
                // The cached look is returned whether or not an update was started.
                return Single.just(queryLook.get());
            } else
            {
                Logger.info("LookCacheFirstThenUpdateStrategy", "[newSingle] Start downloading. lookGuid=" + lookGuid);
                return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE,
                        imageSource, cancelable);
            }
        }

        /**
         * A look whose server getLastModified() is newer than the saved date is marked DOWNLOADING
         * with its record content and downloaded at LOW priority. An up-to-date look has its
         * record removed, and the cached record is returned.
         */
        static SingleSource startLookUpdateTask(
                String lookGuid,
                Configuration.ImageSource imageSource,
                DownloadCancelable cancelable,
                MakeupRecord cachedLookRecord)
        {
            if (cachedLookRecord.getLastModified() > LookHandler.getSavedModifiedDate(cachedLookRecord))
            {
                markLookDownloading(lookGuid, cachedLookRecord);
                Logger.info("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Updating outdated look. lookGuid=" + lookGuid);
                return LookDownloader.builder(cachedLookRecord)
                        .cacheStrategy(DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE)
                        .imageSource(imageSource)
                        .cancelable(cancelable)
                        .priority(Priority.LOW)
                        .build()
                        .download()
                        .onErrorResumeNext(throwable -> Single.error(ErrorConverter.convert(throwable)));
            }
            Logger.info("LookCacheFirstThenUpdateStrategy", "Look is up-to-date. lookGuid=" + lookGuid);
            CacheStrategyDao.deleteByGuid(lookGuid);
            return Single.just(cachedLookRecord);
        }

        /**
         * The record's content is stored when a record is given, else "".
         */
        static void markLookDownloading(String lookGuid,
                MakeupRecord cachedLookRecord)
        {
            CacheStrategyDao.addOrUpdate(new CacheStrategyDao.CacheRow(
                    lookGuid, CacheStrategyDao.CacheType.LOOK,
                    cachedLookRecord != null ? cachedLookRecord.getContent() : "",
                    CacheStrategyDao.CacheState.DOWNLOADING));
        }

        /**
         * Success path of the update task. The record is moved to DOWNLOADED rather than removed.
         */
        static void logLookUpdated(String guid, Object result)
        {
            Logger.info("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Look updated. lookGuid=" + guid);
            CacheStrategyDao.updateState(guid, CacheStrategyDao.CacheState.DOWNLOADED);
        }

        /**
         * Failure path of the update task. The record is removed, so a later call can start a new
         * update.
         */
        static void logLookUpdateFailed(String guid, Throwable throwable)
        {
            Logger.error("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Update look failed. lookGuid=" + guid, throwable);
            CacheStrategyDao.deleteByGuid(guid);
        }

        /**
         * Replaces a look from a record's stored JSON. The old cache is deleted, the look is
         * downloaded and waited for, then the modified date and the record are saved. The record
         * is removed at the end whatever the outcome.
         */
        static void updateDownloadedLook(
                CacheStrategyDao.CacheRow downloadedRow,
                Configuration.ImageSource imageSource)
        {
            final MakeupRecord metadata;
            try
            {
                // downloadedRow.jsonString must hold the look JSON. A parse failure removes the
                // record and stops here.
                metadata = new MakeupRecord(new JSONObject(downloadedRow.jsonString));
            } catch (JSONException | ParseException e)
            {
                Logger.error("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Parse JSON failed. row=" + downloadedRow, e);
                CacheStrategyDao.deleteByGuid(downloadedRow.guid);
                return;
            }
            Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] MakeupItemMetadata parsed.");

            try
            {
                // The old cache is deleted before the download. A failure after this point leaves
                // the look without its old files.
                CacheCleaner.deleteById(downloadedRow.guid, true);
                Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Old look deleted.");

                // Blocks the calling thread until the download ends, ignoring interrupts. A
                // failure lands in the catch below.
                Uninterruptibles.getUninterruptibly(LookDownloader.builder(metadata)
                        .imageSource(imageSource)
                        .build()
                        .download()
                        .toFuture());
                Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Look updated.");

                // The modified date is saved before the record, so later checks compare against
                // this version.
                LookHandler.saveModifiedDate(metadata);
                Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Modified date updated.");

                MakeupRecordDao.save(
                        DatabaseAccess.getWritableDatabase(), metadata.getKey(), metadata);
                Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] MakeupItemMetadata updated.");
            } catch (Throwable throwable)
            {
                Logger.error("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] updateDownloadedLook failed.", throwable);
            } finally
            {
                // Runs on success and failure alike, so no stale update record remains.
                CacheStrategyDao.deleteByGuid(downloadedRow.guid);
                Logger.info("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Record deleted.");
            }
        }

        /**
         * The background update for a cached look. The server row is read, passed to
         * startLookUpdateTask, and the outcome updates or removes the record. The returned
         * subscription is registered with LookHandler through runLookCallable.
         */
        static Disposable newLookUpdateTask(
                final String guid,
                final Configuration.ImageSource source,
                final DownloadCancelable cancelable)
        {
            return LookHandler.queryMetadata(
                    Collections.singletonList(guid))
                    .map(LookCacheFirstThenUpdateStrategy::getFirstLook)
                    .flatMap(look -> startLookUpdateTask(guid, source, cancelable,
                            look))
                    .subscribe(result -> logLookUpdated(guid, result),
                            throwable -> logLookUpdateFailed(guid, (Throwable) throwable));
        }

        /**
         * Opens a transaction on CacheStrategyDao's writable database around the check-and-mark
         * step.
         */
        static boolean isLookBeingUpdated(String guid)
        {
            return SqliteUtils.runInTransaction(CacheStrategyDao.openWritableDatabase(), () -> isLookBeingUpdatedTaskCheck(guid));
        }
    }
}
