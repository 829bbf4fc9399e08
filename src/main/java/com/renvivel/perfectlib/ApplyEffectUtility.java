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
     * CPU_COUNT is read once when the class loads, so the pool size does not follow later changes
     * in available processors.
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    /**
     * Twice the cores minus one, so 4 cores give 7 threads.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT * 2 - 1;

    /**
     * Equals the core size. With the unbounded queue in createExecutor, extra tasks wait in the
     * queue rather than adding threads.
     */
    private static final int MAX_POOL_SIZE = CORE_POOL_SIZE;

    private static final TimeUnit KEEP_ALIVE_UNIT = TimeUnit.SECONDS;

    private static final Executor DOWNLOAD_EXECUTOR = createExecutor();

    /**
     * Stream scheduler backed by DOWNLOAD_EXECUTOR. Sku downloads and sku-set item downloads are
     * moved onto it.
     */
    static final Scheduler SCHEDULER = Schedulers.from(DOWNLOAD_EXECUTOR);

    static final Set<wi.a_2> PRIORITY_BEAUTY_MODES =
            ImmutableSet.of(
                    wi.a_2.SKIN_SMOOTHER,
                    wi.a_2.FACE_RESHAPER,
                    wi.a_2.EYE_ENLARGER);

    /**
     * Look up corresponding product id and its related product ids.
     * <p/>
     * The first value is effect's own id and the remaining are the related ids.
     */
    static List<ProductId> buildProductIds(EffectId effectId)
    {
        pg.i_2.b();
        final ImmutableList.Builder ids = ImmutableList.builder();

        // The effect's own id is always first. Related ids follow in the order n0_2.e_2.n returns
        // them.
        ids.add(new ProductId(EffectId.b(effectId.a).b(effectId.b).d()));

        for (final Pair pair :
                com.renvivel.perfectlib.ymk.template.n0_2.e_2.n(effectId.b))
        {
            final com.renvivel.perfectlib.ymk.database.ymk.skuset.c_2 relatedMetadata =
                    (com.renvivel.perfectlib.ymk.database.ymk.skuset.c_2) pair.first;
            ids.add(new ProductId(EffectId.b(effectId.a)
                    .f(relatedMetadata.a())
                    .i(relatedMetadata.b())
                    .d()));
        }

        return ids.build();
    }

    static void putProductGuid(Map map,
            com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2.a_2 item)
    {
        map.put(item.b(), Preconditions.checkNotNull(item.a()));
    }

    /**
     * Any item without a product guid fails the whole response, so no partial mapping is returned.
     */
    static List checkProductGuids(com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2 response)
    {
        final List items = response.a();
        for (com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2.a_2 item :
                (List<com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2.a_2>) items)
        {
            if (TextUtils.isEmpty(item.a()))
            {
                throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + item.b());
            }
        }
        ch.y_2.k("ApplyEffectUtility", "[handleNoProductIdSettings] products=" + Iterables.toString(items));
        return items;
    }

    /**
     * Maps each look effect's a() to the guid it is applied with. A single effect gets d() with
     * its own intensity g(). Several effects share one guid only when all have equal c() and d();
     * otherwise nothing is added for any of them. An empty list adds nothing.
     */
    public static void mapSkuValues(Map<String, String> guidForApplyEffectMap, List<wi.g_2.a_2> lookEffects)
    {
        if (lookEffects.size() == 1)
        {
            wi.g_2.a_2 skuEffect = lookEffects.get(0);
            final String guid = buildSingleIntensityGuid(skuEffect.d(), skuEffect.g());
            guidForApplyEffectMap.put(skuEffect.a(), guid);
            return;
        }

        // Only the empty list reaches this check, because size 1 returned above.
        if (lookEffects.size() < 2)
        {
            return;
        }

        // Effects are merged only when all of them share the same c() and d() values.
        boolean allEffectsMatch = true;
        Iterator<wi.g_2.a_2> iterator = lookEffects.iterator();
        wi.g_2.a_2 main = iterator.next();
        while (iterator.hasNext())
        {
            wi.g_2.a_2 other = iterator.next();
            if (!main.c().equals(other.c())
                    || !main.d().equals(other.d()))
            {
                allEffectsMatch = false;
                break;
            }
        }

        if (allEffectsMatch)
        {
            // Sorts the caller's list in place by f(), so intensities are joined in f() order.
            // Effects with f() 1 and 0 put the second effect's intensity first.
            Collections.sort(lookEffects, ApplyEffectUtility::compareMakeupColorsByIndex);

            final StringBuilder mixIntensities = new StringBuilder();
            for (wi.g_2.a_2 m : lookEffects)
            {
                mixIntensities.append(m.g()).append(",");
            }

            // Drops the trailing comma. There are at least two effects here, so the builder is
            // never empty. Intensities 30 and 50 give "30,50", and with d() = "P" the guid becomes
            // "P_30_50".
            mixIntensities.setLength(mixIntensities.length() - 1);

            // Every effect gets the same guid, keyed by a(). A repeated a() overwrites the earlier
            // entry.
            final String guid = buildGuidWithIntensities(main.d(), String.valueOf(mixIntensities));
            for (wi.g_2.a_2 m : lookEffects)
            {
                guidForApplyEffectMap.put(m.a(), guid);
            }
        }
    }

    static String getSkuGuidOfResponse(
            com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.b_2.a_2 skuInfo)
    {
        return skuInfo.skuGuid;
    }

    static List<Integer> extractPaletteColorIndexes(String patternGuid, String paletteGuid)
    {
        // Removes every "patternGuid_" occurrence from paletteGuid before splitting on "_". A
        // failure on any piece yields an empty list, never a partial one.
        final String patternIdRemoved = paletteGuid.replace(patternGuid + "_", "");
        try
        {
            return FluentIterable.from(patternIdRemoved.split("_"))
                    .transform(ApplyEffectUtility::parseColorIndex)
                    .toList();
        } catch (Throwable ex)
        {
            ch.y_2.r("ApplyEffectUtility", "[extractPaletteColorIndexes] failed", ex);
            return Collections.emptyList();
        }
    }

    /**
     * Needs the SDK's SkuHandler; without it this throws IllegalStateException. Any throwable from
     * call() is rethrown through ch.o0_2.a, and the handler then receives nothing.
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
            throw ch.o0_2.a(ex);
        }
        skuHandler.a.a(cancelable);
    }

    /**
     * Builds one intensity per palette color, so the result always has colorCount entries. When
     * the pattern/palette pair has no info row, the result is an empty list instead. For each
     * slot, palletIntensities wins over titleIntensities, which wins over defaultIntensity.
     */
    private static List<Integer> getSubPaletteIntensities(
            String patternGuid,
            String paletteGuid,
            String subPaletteGuidIncludePaletteId,
            int colorCount, List<Integer> palletIntensities, int defaultIntensity)
    {
        final bi.b_2 info = getPatternPaletteInfo(jh.d_2.a(),
                patternGuid, paletteGuid, subPaletteGuidIncludePaletteId);
        if (info != null)
        {
            final List<Integer> colorIntensities = new ArrayList<>(colorCount);

            ch.y_2.k("ApplyEffectUtility",
                    "[getSubPaletteIntensities] colorIndex=[" + info.f() +
                            "] colorIntensities=[" + info.l() + "]");

            final List<Integer> hiddenColorIndexes = info.h();
            final List<Integer> titleIntensities = info.n();

            int intensity;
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
                // When h() lists indexes, color i takes its source slot from the position where i
                // appears in h(). Colors not listed get defaultIntensity. Example: h() = [2, 0],
                // palletIntensities = [40], titleIntensities = [10, 20] and colorCount = 3 give
                // [20, default, 40].
                for (int i = 0; i < colorCount; i++)
                {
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
     * Sends an existing cancelable through the same null-handler check as runSkuCallable.
     */
    public static void runSkuSingle(Disposable cancelable)
    {
        runSkuCallable(() -> identityCancelable(cancelable));
    }

    static List<wi.g_2.k_2> getSubPaletteColors(
            String patternGuid,
            String paletteGuid,
            String subPaletteGuid,
            List<Integer> intensities,
            int defaultIntensity)
    {
        final List<wi.g_2.k_2> colors = com.renvivel.perfectlib.ymk.template.n0_2.e(
                com.renvivel.perfectlib.ymk.template.u_2.O(paletteGuid));
        com.renvivel.perfectlib.ymk.template.o_2.c_2.c(colors,
                getSubPaletteIntensities(patternGuid, paletteGuid, subPaletteGuid, colors.size(), intensities, defaultIntensity),
                defaultIntensity);
        return colors;
    }

    static boolean isSkuSetMissing(ConcurrentHashMap map, String skuSetGuid)
    {
        return !map.containsKey(skuSetGuid);
    }

    /**
     * Keeps the input order. A setting with a or b is kept unchanged. A setting with only c is
     * rebuilt with its product guid, and a missing map entry throws IllegalArgumentException.
     */
    static List mapSettingsWithProductGuid(List settings, Map productGuidMap)
    {
        final ImmutableList.Builder mappedSettings = ImmutableList.builder();
        for (VtoSetting setting : (List<VtoSetting>) settings)
        {
            if (!TextUtils.isEmpty(setting.a))
            {
                mappedSettings.add(setting);
                continue;
            }
            if (!TextUtils.isEmpty(setting.b))
            {
                mappedSettings.add(setting);
                continue;
            }
            if (TextUtils.isEmpty(setting.c))
            {
                // VtoSetting.Builder is relied on to reject settings with none of a, b and c.
                throw new AssertionError("Setting already validate in VtoSetting#Builder.");
            }
            final String productGuid = (String) productGuidMap.get(setting.c);
            if (TextUtils.isEmpty(productGuid))
            {
                throw new IllegalArgumentException("Can't find product GUID for SKU GUID=" + setting.c);
            }
            mappedSettings.add(VtoSetting.builder(setting).setProductGuid(productGuid).build());
        }
        final ImmutableList result = mappedSettings.build();
        ch.y_2.k("ApplyEffectUtility", "[handleNoProductIdSettings] mappedResult=" + Iterables.toString(result));
        return result;
    }

    /**
     * Returns true when a guid the mode needs is empty or absent from the database. SKIN_TONER and
     * HAIR_DYE need only the palette, the accessory modes need only the pattern, and every other
     * mode needs an existing palette/pattern pair.
     */
    private static boolean isInvalidSkuParameter(wi.a_2 beautyMode, String patternGuid, String paletteGuid)
    {
        final SQLiteDatabase database = jh.d_2.a();
        switch (beautyMode)
        {
            case SKIN_TONER:
            case HAIR_DYE:
                return TextUtils.isEmpty(paletteGuid)
                        || ai.a_2.c(database, paletteGuid) == null;
            case EYE_WEAR:
            case HAIR_BAND:
            case NECKLACE:
            case EARRINGS:
            case HAT:
                return TextUtils.isEmpty(patternGuid)
                        || bi.a_2.i(database, patternGuid) == null;
            default:
                return TextUtils.isEmpty(paletteGuid)
                        || TextUtils.isEmpty(patternGuid)
                        || !bi.f_2.s(database, paletteGuid, patternGuid).c();
        }
    }

    /**
     * Only the first supported pattern of the set is used. Each color reference picks one color
     * from its palette by index and adds its own intensity c(), so colors and intensities match
     * colorReferences one to one.
     */
    public static List<wi.g_2.k_2> getSkuSetColors(wi.a_2 beautyMode, String skuSetGuid)
    {
        final com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.c_2 metadata =
                Preconditions.checkNotNull(findFirstSkuSetPattern(skuSetGuid).b());
        final ImmutableList.Builder colorsBuilder = new ImmutableList.Builder<>();
        final List<Integer> intensities = new ArrayList<>();
        for (com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.b_2 colorReference : metadata.colorReferences)
        {
            final List paletteColors = com.renvivel.perfectlib.ymk.template.n0_2.e(
                    com.renvivel.perfectlib.ymk.template.u_2.O(colorReference.paletteGuid));
            final int colorIndex = colorReference.b();
            // An index outside the palette fails the whole call rather than skipping the
            // reference.
            if (colorIndex < 0 || colorIndex >= paletteColors.size())
            {
                throw new IllegalArgumentException("color index out of bounds, skuSetGuid=" + skuSetGuid
                        + ", colorRef.paletteGuid=" + colorReference.paletteGuid + ", colors.size()=" + paletteColors.size()
                        + ", colorRef.getPaletteColorIndex()=" + colorReference.b());
            }
            final wi.g_2.k_2 color = (wi.g_2.k_2) paletteColors.get(colorIndex);
            color.d(colorReference.d());
            colorsBuilder.j(color);
            intensities.add(colorReference.c());
        }
        final ImmutableList colors = colorsBuilder.build();
        com.renvivel.perfectlib.ymk.template.o_2.c_2.c(colors, intensities, getBaseIntensity(beautyMode));
        return colors;
    }

    private static ApplySkuInfo generateApplySkuInfoInternal(
            String skuSetGuid, String skuGuid, String skuItemGuid, String subItemGuid, String subSubItemGuid,
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, List<Integer> intensities)
    {
        // Sku sets are checked before the beauty mode switch, so a valid skuSetGuid overrides
        // every per-item guid.
        final wi.a_2 beautyMode = com.renvivel.perfectlib.ymk.template.m_2.f(sku.b());
        if (yi.a_2.h(skuSetGuid))
        {
            return generateApplySkuInfoForSkuSetInternal(beautyMode, skuSetGuid, sku, intensities);
        }
        final int baseIntensity = getBaseIntensity(beautyMode);
        switch (beautyMode)
        {
            // These three modes resolve palette, sub-palette and pattern. Every other mode
            // resolves a palette/pattern pair.
            case FACE_CONTOUR:
            case EYE_SHADOW:
            case LIP_LINER:
                return generateSubPaletteApplySkuInfo(beautyMode, skuGuid, skuItemGuid, subItemGuid, subSubItemGuid,
                        sku, intensities, baseIntensity);
            default:
            {
                String paletteGuid = com.renvivel.perfectlib.ymk.template.m_2.e(sku.b(), skuItemGuid, subItemGuid);
                String patternGuid = com.renvivel.perfectlib.ymk.template.m_2.a(sku.b(), skuItemGuid, subItemGuid);
                // isPatternFirst decides two things: which of pattern and palette is resolved
                // first on fallback, and which one is reported as the sku item guid.
                final boolean isPatternFirst = com.renvivel.perfectlib.ymk.template.m_2.d(beautyMode);
                if (isInvalidSkuParameter(beautyMode, patternGuid, paletteGuid))
                {
                    ch.y_2.k("ApplyEffectUtility",
                            "[generateApplySkuInfo] Invalid sku parameter. Try to find first item. beautyMode=" + beautyMode
                                    + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid
                                    + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid
                                    + ", paletteGuid=" + paletteGuid);
                    // On fallback, the guid resolved first is kept if it is non-empty, even if it
                    // failed the check. The second guid is always replaced, by subItemGuid when
                    // given, otherwise by a lookup based on the first.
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
                    // A second failed check throws. The empty string returned by the finders
                    // counts as invalid.
                    if (isInvalidSkuParameter(beautyMode, patternGuid, paletteGuid))
                    {
                        throw new IllegalArgumentException("[generateApplySkuInfo] Invalid sku parameter. No item can be applied. beautyMode="
                                + beautyMode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid
                                + ", subItemGuid=" + subItemGuid + ", subSubItemGuid=" + subSubItemGuid
                                + ", patternGuid=" + patternGuid + ", paletteGuid=" + paletteGuid);
                    }
                }
                final String finalSkuItemGuid = isPatternFirst ? patternGuid : paletteGuid;
                final String finalSubItemGuid = isPatternFirst ? paletteGuid : patternGuid;
                ch.y_2.k("ApplyEffectUtility",
                        "[generateApplySkuInfo] Usable IDs : beautyMode=" + beautyMode + ", skuGuid=" + skuGuid
                                + ", skuItemGuid=" + skuItemGuid + ", subItemGuid=" + subItemGuid + ", subSubItemGuid="
                                + subSubItemGuid + ", finalSkuItemGuid=" + finalSkuItemGuid
                                + ", finalSubItemGuid=" + finalSubItemGuid);
                final List<wi.g_2.k_2> colors = com.renvivel.perfectlib.ymk.template.n0_2.e(
                        com.renvivel.perfectlib.ymk.template.u_2.O(paletteGuid));
                // Saved intensities for the pair are applied first, with baseIntensity as the
                // default. The caller's intensities are applied to the same colors afterwards.
                final yi.k_2 intensityInfo = getIntensityInfo(patternGuid, paletteGuid,
                        new yi.k_2.a_2().b(baseIntensity).d());
                final int radiusIntensity = intensityInfo.c();
                com.renvivel.perfectlib.ymk.template.o_2.c_2.c(colors, intensityInfo.a(), baseIntensity);
                com.renvivel.perfectlib.ymk.template.o_2.c_2.b(colors, intensities);
                ch.y_2.k("ApplyEffectUtility",
                        new StringBuilder().append("[generateApplySkuInfo] Start apply. beautyMode:").append(beautyMode)
                                .append(", skuSetGuid:").append(skuSetGuid).append(", skuGuid:").append(skuGuid)
                                .append(", patternGuid:").append(patternGuid).append(", paletteGuid:").append(paletteGuid)
                                .append(", intensity:")
                                .append(ch.g0_2.e(colors) ? "N/A" : (Object) Integer.valueOf(colors.get(0).g()))
                                .append(",radiusIntensity:").append(radiusIntensity).toString());
                // subSubItemGuid is not used on this path and is stored as an empty string.
                return new ApplySkuInfo(sku, beautyMode, skuGuid, paletteGuid, patternGuid, finalSkuItemGuid,
                        finalSubItemGuid, "", colors, radiusIntensity);
            }
        }
    }

    static Future useSkuFuture(String skuGuid, DownloadCacheStrategy strategy, Configuration.ImageSource source,
            com.renvivel.perfectlib.internal.d_2 cancelable, zg.h_2.c_2 priority)
    {
        return useSkuByCacheStrategy(skuGuid, strategy, source, cancelable, priority, null).toFuture();
    }

    static String getSkuGuidOfItem(com.renvivel.perfectlib.ymk.database.ymk.sku.u_2 itemRow)
    {
        return Preconditions.checkNotNull(itemRow).a();
    }

    static wi.g_2.j_2 queryLookMetadata(com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRow,
            zg.b0_2.a_2 result)
    {
        return com.renvivel.perfectlib.ymk.template.u_2.V(lookRow.k());
    }

    static String getColorReferenceGuid(com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.b_2 colorReference)
    {
        return Preconditions.checkNotNull(colorReference).a();
    }

    private static Observable<String> handleSkuSetCacheFirst(
            final List<String> skuSetGuids, final boolean shouldProcessRelation,
            final boolean shouldMarkImmediately)
    {
        ch.y_2.k("ApplyEffectUtility", "[handleSkuSetCacheFirst] start, skuSetIds=" + skuSetGuids + " thenUpdate=" + shouldMarkImmediately);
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
        // Each comma piece is trimmed and parsed with Integer.parseInt, so "P" with "30, 50"
        // becomes "P_30_50". An empty or non-numeric piece throws NumberFormatException. An empty
        // input string splits into one empty piece and throws as well.
        return buildIntensityGuid(skuItemGuid,
                Lists.transform(Arrays.asList(colorFormatGuidStr.split(",")), ApplyEffectUtility::parseTrimmedInt));
    }

    static Observable<String> transformToRelatedSkuGuids(
            Single<List<com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.b_2.c_2>> response)
    {
        ch.y_2.k("ApplyEffectUtility", "[transformToRelatedSkuGuidObservable] start");
        // Flattens every sku set's sku infos into one stream of sku guids.
        return response
                .flattenAsObservable(Functions.identity())
                .flatMap(ApplyEffectUtility::getSkuInfoFlow)
                .map(ApplyEffectUtility::getSkuGuidOfResponse)
                .doFinally(ApplyEffectUtility::logTransformEnd);
    }

    private static String findAvailablePatternGuid(
            final wi.a_2 beautyMode,
            final String paletteGuid)
    {
        return (String) findFirstUsablePattern(beautyMode,
                bi.f_2.e(jh.d_2.a(), paletteGuid, "", false))
                .a("");
    }

    static ObservableSource startSkuMetadataQuery(Consumer callback, String skuGuid) throws IOException
    {
        // Reports 0.0 before any network work, so progress always starts at zero.
        callback.accept(0.0);

        return querySkuMetadataObservable(Collections.singleton(skuGuid));
    }

    static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.y_2> querySkuMetadata(String skuGuid)
    {
        return querySkuMetadataMap(Collections.singleton(skuGuid))
                .map(metadataMap -> findMetadataOrThrow(skuGuid, metadataMap));
    }

    static ObservableSource getSkuSetItemFlow(com.renvivel.perfectlib.ymk.database.ymk.skuset.a_2 skuSet)
    {
        return Observable.fromIterable(com.renvivel.perfectlib.ymk.template.n0_2.e_2.m(skuSet.a()));
    }

    private static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadSkuIfGuidValid(
            String skuGuid,
            com.renvivel.perfectlib.internal.d_2 cancelable,
            zg.h_2.c_2 priority,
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

    static ObservableSource<com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.b_2.a_2> getSkuInfoFlow(
            com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.b_2.c_2 skuSetInfo)
    {
        return Observable.fromIterable(skuSetInfo.b());
    }

    static SingleSource newLookCacheFirstStrategySingle(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source, com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        final Optional queryResult = findLookMetadata(lookGuid);
        // Cached metadata is returned without any server contact.
        if (queryResult.isPresent())
        {
            ch.y_2.k("ApplyEffectUtility", "[newLookCacheFirstStrategySingle] Look downloaded. lookGuid=" + lookGuid);
            return Single.just(queryResult.get());
        }
        ch.y_2.k("ApplyEffectUtility", "[newLookCacheFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.CACHE_FIRST, source, cancelable);
    }

    static ObservableSource<com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2.a_2> querySkuItemsFlow(
            List skuItemGuids)
    {
        return new aj.z_2.j_2(skuItemGuids).a()
                .map(ApplyEffectUtility::checkProductGuids)
                .flattenAsObservable(Functions.identity());
    }

    static SingleSource<wi.g_2.j_2> downloadLookForSingle(
            final String lookGuid,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        cancelable.b();

        return queryLookByGuid(lookGuid)
                .map(rows -> findLookByGuid(cancelable, lookGuid, rows))
                .flatMap(lookRow -> downloadAndApplyLookFromRecord(cancelable, callback, strategy, source, lookRow));
    }

    static ObservableSource getSkuInfosFlow(ui.k_2 skuQueryResult)
    {
        return Observable.fromIterable((Iterable) skuQueryResult.b());
    }

    static SingleSource querySkuSets(List skuSetGuids)
    {
        return com.renvivel.perfectlib.ymk.template.n0_2.e_2.e(skuSetGuids);
    }

    /**
     * first holds the sku sets found locally and second holds the requested guids that were not
     * found, as built by buildSkuPairFromList. Missing guids go to the server through yi.a_2.e,
     * while local sets contribute the sku guids of their items. Both sources end up in one stream.
     */
    static ObservableSource getSkuGuidsFromPair(
            final boolean shouldIncludeSkuSetRelation,
            final boolean shouldMarkImmediately,
            Pair notFoundInRequestedSkuSetPair)
    {
        final List relatedSkuInfos = (List) notFoundInRequestedSkuSetPair.second;
        final Collection skuSetResponses = (Collection) notFoundInRequestedSkuSetPair.first;

        final Single<List<com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.b_2.c_2>> relatedSkuSetInfos =
                yi.a_2.e(relatedSkuInfos, shouldIncludeSkuSetRelation);

        final Observable notFoundInRequestedSkuSetIds =
                Observable.fromIterable(skuSetResponses)
                        .flatMap(skuSet -> getSkuSetItemFlow((com.renvivel.perfectlib.ymk.database.ymk.skuset.a_2) skuSet))
                        .map(item -> getSkuGuidOfItem((com.renvivel.perfectlib.ymk.database.ymk.sku.u_2) item));

        // Only CACHE_FIRST_THEN_UPDATE passes true here. The local sets are then refreshed in the
        // background right away, which throws IllegalStateException once the SDK has released its
        // SkuHandler.
        if (shouldMarkImmediately)
        {
            runSkuCallable(() -> collectSkuCancelable(skuSetResponses));
        }

        return transformToRelatedSkuGuids(relatedSkuSetInfos)
                .mergeWith(notFoundInRequestedSkuSetIds)
                .toList(df_2.a())
                .flattenAsObservable(Functions.identity())
                .doFinally(ApplyEffectUtility::logSkuSetCacheFirstEnd);
    }

    /**
     * Settings that already have a or b pass through. For settings with only c, the product guid
     * is first looked up locally. Guids not found locally are asked from the server only when
     * withNetworkQuery is true; otherwise they make mapSettingsWithProductGuid throw
     * IllegalArgumentException.
     */
    static SingleSource handleNoProductIdSettings(
            List<VtoSetting> vtoSettings,
            boolean withNetworkQuery)
    {
        ch.y_2.k("ApplyEffectUtility", "[handleNoProductIdSettings] start");

        // ConcurrentHashMap rejects null keys and values, so a null b() from a local row fails
        // with NullPointerException.
        final Map<String, String> productIdMap = new ConcurrentHashMap<>();

        final List<String> skuItemGuidsNeedQueryServer = new ArrayList<>();

        for (VtoSetting setting : vtoSettings)
        {
            if (!TextUtils.isEmpty(setting.a) || !TextUtils.isEmpty(setting.b))
            {
                continue;
            }

            if (TextUtils.isEmpty(setting.c))
            {
                throw new AssertionError("Setting already validate in VtoSetting#Builder. vtoSetting=" + setting);
            }

            final Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.u_2> itemRow =
                    com.renvivel.perfectlib.ymk.database.ymk.sku.w_2.h(jh.d_2.a(), setting.c);

            if (itemRow.c())
            {
                productIdMap.put(setting.c, itemRow.e().b());
            } else
            {
                skuItemGuidsNeedQueryServer.add(setting.c);
            }
        }

        ch.y_2.k("ApplyEffectUtility",
                "[handleNoProductIdSettings] skuItemGuidsNeedQueryServer=" + Iterables.toString(skuItemGuidsNeedQueryServer));

        // Server results go into the same map that already holds the local hits, so the final map
        // covers both sources.
        final Single<Map<String, String>> mapObservableNeedQueryServer = withNetworkQuery
                ? Observable.fromIterable(Lists.partition(skuItemGuidsNeedQueryServer, 30))
                .flatMap(ApplyEffectUtility::querySkuItemsFlow)
                .collectInto(productIdMap, (map, item) -> putProductGuid(map,
                        (com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.d_2.a_2) item))
                : Single.just(productIdMap);

        return mapObservableNeedQueryServer.map(productGuidMap -> mapSettingsWithProductGuid(vtoSettings, productGuidMap));
    }

    static Single<wi.g_2.j_2> queryLookFlow(
            final com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRecord,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        cancelable.b();
        // Progress is posted through mg.c_2.e. After the download, the look's modified date is
        // updated before the metadata is read.
        return kh.a_2.a(lookRecord)
                .e(strategy)
                .d(source)
                .f(cancelable)
                .u()
                .b(progress -> postDownloadProgress(callback, progress), null)
                .onErrorResumeNext(kh_2.a())
                .doOnSuccess(result -> updateLookFromRecord(lookRecord, result))
                .map(result -> queryLookMetadata(lookRecord, result));
    }

    static Disposable collectSkuCancelable(Collection skuSets)
    {
        // Copies the collection first, so later changes to the source map do not reach the
        // download.
        return q1_2.f(new ArrayList<>(skuSets))
                .subscribeOn(Schedulers.io())
                .doOnDispose(ApplyEffectUtility::logSkuSetDisposed)
                .subscribe(ApplyEffectUtility::logDownloadSkuSetsDone, ApplyEffectUtility::logSkuCacheFirstFailed);
    }

    private static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadIfSkuUpdated(
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 oldSkuDetail,
            com.renvivel.perfectlib.internal.d_2 cancelable,
            Configuration.ImageSource source, Consumer<Double> callback)
    {
        ch.y_2.k("ApplyEffectUtility", "downloadIfSkuUpdated start.");
        return querySkuMetadata(oldSkuDetail.f())
                .flatMap(metadata -> downloadSkuIfMissing(cancelable, source, callback, metadata));
    }

    static void logTransformEnd()
    {
        ch.y_2.k("ApplyEffectUtility", "[transformToRelatedSkuGuidObservable] end");
    }

    static Single<wi.g_2.j_2> getDownloadAndApplyLookSingle(
            String lookGuid,
            DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource source,
            MakeupCam.DownloadAndApplyCallback callback, com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        ch.y_2.k("ApplyEffectUtility", "[getDownloadAndApplyLookSingle] cacheStrategy=" + cacheStrategy);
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

    static void acceptSafely(Consumer callback, Object value)
    {
        try
        {
            // An Exception from the callback goes to ch.o0_2.b instead of into the download
            // stream. Errors are not caught.
            callback.accept(value);
        } catch (Exception ex)
        {
            ch.o0_2.b(ex);
        }
    }

    /**
     * A sku already in the database follows the cache strategy. Any other sku is downloaded,
     * whatever the strategy.
     */
    public static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> useSkuByCacheStrategy(
            String skuId,
            final DownloadCacheStrategy cacheStrategy,
            final Configuration.ImageSource imageSource,
            final com.renvivel.perfectlib.internal.d_2 cancelable,
            final zg.h_2.c_2 priority,
            final Consumer<Double> callback)
    {
        PerfectLib.H();
        Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> querySkuResult =
                com.renvivel.perfectlib.ymk.database.ymk.sku.n_2.b(jh.d_2.a(), skuId);
        if (querySkuResult.c())
        {
            ch.y_2.k("ApplyEffectUtility", "[useSkuByCacheStrategy] Check sku download state. skuGuid=" + skuId);
            return applySkuByCacheStrategy(skuId, querySkuResult.e(), cacheStrategy, imageSource, cancelable, callback);
        } else
        {
            ch.y_2.k("ApplyEffectUtility", "[useSkuByCacheStrategy] Start download. skuGuid=" + skuId);
            return downloadSku(skuId, cancelable, priority, imageSource, callback);
        }
    }

    static void notifyDownloadProgress(MakeupCam.DownloadAndApplyCallback callback, zg.b0_2.b_2 progress)
    {
        callback.downloadProgress(progress.c());
    }

    static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadSku(
            final String guid, final com.renvivel.perfectlib.internal.d_2 cancelable,
            final zg.h_2.c_2 priority, final Configuration.ImageSource source,
            final Consumer<Double> callback)
    {
        return downloadSkuIfGuidValid(guid, cancelable, priority, source, callback)
                .onErrorResumeNext(sp_2.a());
    }

    static void fillLipLinerParameters(
            com.renvivel.perfectlib.makeupcam.camera.a_2.i_2.a_3 builder,
            String patternGuid, String paletteGuid, String patternPaletteGuid,
            List<wi.g_2.k_2> colors)
    {
        List paletteRows = ai.e_2.c(jh.d_2.a(), paletteGuid);

        bi.b_2.b_3 savedParams =
                com.renvivel.perfectlib.ymk.template.u_2.N(patternGuid, paletteGuid);
        wi.g_2.n_2 pattern2 =
                com.renvivel.perfectlib.ymk.template.u_2.M(patternGuid);
        SQLiteDatabase database = jh.d_2.a();
        com.renvivel.perfectlib.ymk.template.b_2 pattern = bi.a_2.i(database, patternGuid);
        if (pattern == null)
        {
            throw new IllegalArgumentException("[fillLipLinerParameters] pattern is not in database, patternGuid=" + patternGuid);
        }

        bi.b_2 patternPaletteInfo = getPatternPaletteInfo(database, patternGuid, paletteGuid, patternPaletteGuid);
        if (patternPaletteInfo == null)
        {
            throw new IllegalArgumentException("[fillLipLinerParameters] PatternPaletteInfo is not in database"
                    + ", patternGuid=" + patternGuid
                    + ", paletteGuid=" + paletteGuid
                    + ", subPaletteGuid" + patternPaletteGuid);
        }

        List<Integer> colorIndexes = patternPaletteInfo.h();
        com.renvivel.perfectlib.makeupcam.camera.u_2.b_2 lipLiner =
                new com.renvivel.perfectlib.makeupcam.camera.u_2.b_2(patternGuid, paletteGuid, patternPaletteGuid,
                        colorIndexes.isEmpty() ? 0 : colorIndexes.get(0), pattern.q(), colors);

        builder
                .d(com.renvivel.perfectlib.makeupcam.camera.u_2.a(paletteRows, ApplyEffectUtility::getFirstItemOfList))
                .E(savedParams.p())
                .F(savedParams.q())
                .G(pattern2 != null ? pattern2.n() : 0)
                .H(pattern2 != null ? pattern2.o() : 0)
                .I(pattern2 != null ? pattern2.p() : 0)
                .w(Collections.singletonList(lipLiner));
    }

    private static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> applySkuByCacheStrategy(
            final String guid,
            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 skuRecord,
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.internal.d_2 cancelable,
            final Consumer<Double> callback)
    {
        ch.y_2.k("ApplyEffectUtility", "[useSkuByCacheStrategy] Sku downloaded. skuGuid=" + guid);
        ch.y_2.k("ApplyEffectUtility", "[useSkuByCacheStrategy] CacheStrategy is " + strategy);

        switch (strategy)
        {
            case CACHE_FIRST:
            {
                return Single.just(skuRecord);
            }

            // Asks the server for the current metadata before deciding; see downloadIfSkuUpdated.
            case UPDATE_FIRST:
            {
                return downloadIfSkuUpdated(skuRecord, cancelable, source, callback);
            }

            // Returns the cached sku at once and starts a background refresh. The refresh needs a
            // live SkuHandler and throws IllegalStateException after release.
            case CACHE_FIRST_THEN_UPDATE:
            {
                runSkuCallable(() -> createSingleSkuCancelable(skuRecord, source, cancelable));
                return Single.just(skuRecord);
            }

            default:
                throw new IllegalArgumentException("Unknown strategy=" + strategy);
        }
    }

    static void updateLookFromRecord(
            com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRow,
            zg.b0_2.a_2 result)
    {
        LookHandler.U(lookRow);
    }

    static Single<Map<String, com.renvivel.perfectlib.ymk.database.ymk.sku.y_2>> querySkuMetadataMap(
            Collection<String> skuGuids)
    {
        // Keyed by d(); a repeated d() keeps the last metadata.
        return ui.u_2.c(skuGuids, new ui.u_2.a_2.a_3().a(zg.h_2.c_2.NORMAL).g(false).c())
                .flattenAsObservable(pm_2.a())
                .collectInto(new ConcurrentHashMap<>(), (map, metadata) -> putSkuIntoMap(map,
                        (com.renvivel.perfectlib.ymk.database.ymk.sku.y_2) metadata));
    }

    private static void checkValidProduct(com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 skuDetail)
    {
        // The shared instance l_2.r counts as invalid, the same as null.
        if (skuDetail == null || skuDetail == com.renvivel.perfectlib.ymk.database.ymk.sku.l_2.r)
        {
            throw new IllegalArgumentException("Invalid product");
        }
    }

    /**
     * CACHE_FIRST and CACHE_FIRST_THEN_UPDATE start from the local sku sets and ask the server
     * only for sets not found. UPDATE_FIRST asks the server for every set. The same strategy then
     * decides how each sku is obtained.
     */
    static Single<List<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2>> downloadSkuSets(
            List<String> skuSetIds, DownloadCacheStrategy cacheStrategy,
            Configuration.ImageSource imageSource, com.renvivel.perfectlib.internal.d_2 cancelable,
            zg.h_2.c_2 priority, boolean shouldIncludeSkuSetRelation)
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] start");

        final Observable<String> relatedSkuGuidObservable;
        switch (cacheStrategy)
        {
            case CACHE_FIRST:
            {
                ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] CACHE_FIRST");
                relatedSkuGuidObservable = handleSkuSetCacheFirst(skuSetIds, shouldIncludeSkuSetRelation, false);
                break;
            }

            case UPDATE_FIRST:
            {
                ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] UPDATE_FIRST");
                relatedSkuGuidObservable = transformToRelatedSkuGuids(yi.a_2.e(skuSetIds, shouldIncludeSkuSetRelation));
                break;
            }

            case CACHE_FIRST_THEN_UPDATE:
            {
                ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] CACHE_FIRST_THEN_UPDATE");
                relatedSkuGuidObservable = handleSkuSetCacheFirst(skuSetIds, shouldIncludeSkuSetRelation, true);
                break;
            }

            default:
            {
                throw new IllegalArgumentException("[downloadSkuSets] Unsupported strategy=" + cacheStrategy);
            }
        }

        return relatedSkuGuidObservable
                .flatMapSingle(skuGuid -> downloadSkuByStrategy(cacheStrategy, imageSource, cancelable, priority, skuGuid))
                .doFinally(ApplyEffectUtility::logDownloadSkuSetsEnd)
                .observeOn(Schedulers.io())
                .toList();
    }

    /**
     * Same contract as runSkuCallable, but with LookHandler.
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
            throw ch.o0_2.a(e);
        }
        lookHandler.a.a(cancelable);
    }

    static Single<List<VtoSetting>> handleNoSkuGuidSettings(List<VtoSetting> settings, boolean shouldQueryIfMissing)
    {
        ch.y_2.k("ApplyEffectUtility", "[handleNoSkuGuidSettings] withNetworkQuery=" + shouldQueryIfMissing);
        // The work sits in a supplier, so the local lookups do not run on the calling thread at
        // this call.
        return Single.defer(() -> handleNoProductIdSettings(settings, shouldQueryIfMissing))
                .subscribeOn(Schedulers.io());
    }

    public static void runLookSingle(final Disposable cancelable)
    {
        runLookCallable(() -> identityCancelableAgain(cancelable));
    }

    /**
     * EYE_SHADOW starts from 0; every other mode uses d0_2.U.
     */
    private static int getBaseIntensity(wi.a_2 beautyMode)
    {
        if (beautyMode == wi.a_2.EYE_SHADOW)
        {
            return 0;
        } else
        {
            return com.renvivel.perfectlib.makeupcam.camera.d0_2.U(beautyMode);
        }
    }

    static SingleSource downloadSkuByProtocol(
            final Configuration.ImageSource source,
            final String skuGuid,
            final zg.h_2.c_2 priority,
            final com.renvivel.perfectlib.internal.d_2 cancelable,
            final Consumer downloadListener,
            final List metadataList)
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuByProtocolMethod] metadataList.size=" + metadataList.size());
        final q2_2 skuDownloader = q2_2.b(metadataList, source);

        // With nothing to download, the downloader is returned at once and no further progress is
        // reported.
        if (skuDownloader.h.isEmpty())
        {
            return Single.just(skuDownloader);
        }

        // Kept as a double so the ratio is not integer division. 4 downloads report 0.25, 0.5,
        // 0.75 and 1.0.
        final double downloadCount = skuDownloader.h.size();
        return Observable.fromIterable(skuDownloader.h)
                .flatMapSingle(downloader -> downloadSkuSetItemsByStrategy(skuGuid, priority, cancelable, (q2_2.a_2) downloader))
                .collectInto(new AtomicInteger(0), (counter, guid) -> reportProgressRatio(downloadListener, downloadCount,
                        (AtomicInteger) counter, (String) guid))
                .map(counter -> identityUpdater(skuDownloader, (AtomicInteger) counter));
    }

    /**
     * The returned pattern always has metadata with at least one color reference; otherwise this
     * throws IllegalArgumentException. The messages carry the [fillHairDyeParameters] tag
     * whichever caller triggers them.
     */
    static com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2 findFirstSkuSetPattern(String skuSetGuid)
    {
        final List<com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2> supportedPatterns =
                com.renvivel.perfectlib.ymk.template.n0_2.e_2.o(skuSetGuid);
        if (ch.g0_2.e(supportedPatterns))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] supportedPatterns is empty!");
        }

        final com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2 pattern = supportedPatterns.get(0);
        final com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.c_2 metadata = pattern.b();
        if (metadata == null)
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] metadata is null!");
        }
        if (ch.g0_2.e(metadata.colorReferences))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] colorReferences is empty!");
        }
        return pattern;
    }

    /**
     * Orders ascending by f(). This is the sort key for merged look effects.
     */
    static int compareMakeupColorsByIndex(wi.g_2.a_2 lookEffect, wi.g_2.a_2 lookEffect2)
    {
        return lookEffect.f() - lookEffect2.f();
    }

    static SingleSource<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadSkuByStrategy(
            final DownloadCacheStrategy strategy,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.internal.d_2 cancelable,
            final zg.h_2.c_2 priority,
            final String skuGuid)
    {
        // Each sku runs through SCHEDULER, the download pool.
        return Single.fromCallable(() -> useSkuFuture(skuGuid, strategy, source, cancelable, priority))
                .map(kf_2.a())
                .subscribeOn(SCHEDULER);
    }

    private static String buildCommaSeparatedIds(String paletteGuid, String intensityGuidStr)
    {
        // Turns a sub-palette guid back into the ", "-joined form used as a pattern-palette key:
        // palette "P" and "P_1_3" give "1, 3". Every occurrence of the palette prefix is removed,
        // not only a leading one.
        String[] intensityGuidStrList = intensityGuidStr.replace(paletteGuid + "_", "").split("_");
        StringBuilder intensityGuidOnly = new StringBuilder(intensityGuidStrList.length * 3);
        for (String intensityStr : intensityGuidStrList)
        {
            intensityGuidOnly
                    .append(intensityStr)
                    .append(", ");
        }

        // Removes the final ", " separator.
        intensityGuidOnly.setLength(intensityGuidOnly.length() - 2);

        return intensityGuidOnly.toString();
    }

    static Pair buildSkuPairFromList(
            List skuSetIds,
            ConcurrentHashMap skuSetMap)
    {
        // Missing ids keep the request order. values() is a live view of the map, and
        // collectSkuCancelable copies it before use.
        final ImmutableList missingSkuSetIds = FluentIterable.from(skuSetIds)
                .filter(skuSetGuid -> isSkuSetMissing(skuSetMap, (String) skuSetGuid))
                .toList();

        return new Pair<>(skuSetMap.values(), missingSkuSetIds);
    }

    static SingleSource<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadSkuIfMissing(
            com.renvivel.perfectlib.internal.d_2 cancelable,
            Configuration.ImageSource imageSource,
            Consumer callback,
            com.renvivel.perfectlib.ymk.database.ymk.sku.y_2 metadata)
    {
        // Saving runs before the lookup, so the lookup sees the state after insertSkuMetadata has
        // dropped outdated caches.
        saveSkuMetadata(Collections.singleton(metadata));
        final Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> skuInDb =
                com.renvivel.perfectlib.ymk.database.ymk.sku.n_2.b(jh.d_2.a(), metadata.d());
        if (!skuInDb.c())
        {
            return downloadSku(
                    metadata.d(),
                    cancelable,
                    zg.h_2.c_2.NORMAL,
                    imageSource,
                    callback);
        }
        return Single.just(skuInDb.e());
    }

    static String getFirstItemOfList(final List list)
    {
        return ((ai.d_2) list.get(0)).b();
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
    private static bi.b_2 getPatternPaletteInfo(SQLiteDatabase database,
            String patternGuid, String paletteGuid, String intensityGuidIncludePaletteId)
    {
        // Strips the palette prefix so only the value part remains: palette "P" and "P_0_1" leave
        // "0_1".
        final String candidateIntensityGuid = intensityGuidIncludePaletteId.replace(paletteGuid + "_", "");
        // "-1" is treated as an empty intensity guid
        final String intensityGuid = !"-1".equals(candidateIntensityGuid.trim()) ? candidateIntensityGuid : "";

        final String subPaletteIntensityKey;

        try
        {
            // The pieces are joined with ", ", the same separator buildCommaSeparatedIds uses for
            // the bi.f_2.d key. Any failure while building the key makes this method return null
            // instead of throwing.
            subPaletteIntensityKey = FluentIterable.from(intensityGuid.split("_"))
                    .f(vg.a_2.a())
                    .c(ez.a())
                    .q(Joiner.on(", "));
        } catch (Throwable e)
        {
            ch.y_2.r("ApplyEffectUtility", "[getPatternPaletteInfo] failed.", e);
            return null;
        }

        return bi.f_2.q(database, paletteGuid, patternGuid, subPaletteIntensityKey);
    }

    static SingleSource downloadAndApplyLookFromRecord(
            final com.renvivel.perfectlib.internal.d_2 cancelable,
            final MakeupCam.DownloadAndApplyCallback callback,
            final DownloadCacheStrategy cacheStrategy,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRecord)
    {
        cancelable.b();

        return queryLookFlow(lookRecord, callback, cacheStrategy, source, cancelable);
    }

    static Observable<com.renvivel.perfectlib.ymk.database.ymk.sku.y_2> querySkuMetadataObservable(
            Collection<String> skuIds)
    {
        return ui.u_2.c(skuIds, new ui.u_2.a_2.a_3().a(zg.h_2.c_2.NORMAL).c())
                .flatMapObservable(ApplyEffectUtility::getSkuInfosFlow);
    }

    static <T> Consumer<T> wrapCallbackIfNeeded(Consumer<T> callback)
    {
        // Always wraps, even a null callback; postToCallback then drops the values.
        return value -> postToCallback(callback, value);
    }

    static SingleSource newLookUpdateFirstStrategySingle(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        final Optional<wi.g_2.j_2> lookMetadataResult = findLookMetadata(lookGuid);

        if (lookMetadataResult.c())
        {
            ch.y_2.k("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Look status checking. lookGuid=" + lookGuid);

            // For a cached look, the server row decides whether to redownload. A failed query
            // falls back to the cached metadata by way of an empty result.
            return LookHandler.r(Collections.singletonList(lookGuid))
                    .map(rows -> toFirstOptional((List) rows))
                    .onErrorReturn(throwable -> onLookMetadataQueryFailed(lookGuid, (Throwable) throwable))
                    .flatMap(lookRowResult -> updateOutdatedLook(lookGuid, callback, source, cancelable,
                            lookMetadataResult, (Optional) lookRowResult));
        }
        ch.y_2.k("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Start downloading. lookGuid=" + lookGuid);
        return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.UPDATE_FIRST, source, cancelable);
    }

    private static Single<wi.g_2.j_2> downloadAndApplyLookCacheFirst(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        return Single.defer(() -> newLookCacheFirstStrategySingle(lookGuid, callback, source, cancelable));
    }

    static ApplySkuInfo generateApplySkuInfoForSetting(VtoSetting setting,
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku)
    {
        return generateApplySkuInfo(setting.a, setting.b, setting.c, setting.a(sku.b()), setting.b(sku.b()), sku,
                Collections.emptyList());
    }

    static SingleSource updateOutdatedLook(
            String lookGuid,
            MakeupCam.DownloadAndApplyCallback callback,
            Configuration.ImageSource source,
            com.renvivel.perfectlib.internal.d_2 cancelable,
            Optional cachedLookMetadata,
            Optional lookRowResult)
    {
        if (lookRowResult.isPresent())
        {
            final com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRow =
                    (com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2) lookRowResult.get();
            // Redownloads only when u() is strictly greater than LookHandler.b0. The old cache is
            // removed before queryLookFlow runs.
            if (lookRow.u() > LookHandler.b0(lookRow))
            {
                ch.y_2.k("ApplyEffectUtility",
                        "[newLookUpdateFirstStrategySingle] Updating outdated look. lookGuid=" + lookGuid);
                ig_2.e(lookRow.k(), true);
                return queryLookFlow(lookRow, callback, DownloadCacheStrategy.UPDATE_FIRST, source, cancelable);
            }
        }
        // Every other case, including a missing server row, returns the cached metadata.
        return Single.just(cachedLookMetadata.get());
    }

    private static Single<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> downloadSkuByProtocolMethod(
            String id,
            com.renvivel.perfectlib.internal.d_2 cancelable,
            zg.h_2.c_2 priority,
            final Configuration.ImageSource source,
            Consumer<Double> callback)
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuByProtocolMethod] id=" + id);
        final Consumer<Double> wrappedCallback = wrapCallbackIfNeeded(callback);
        // The steps are: report 0.0, fetch the metadata, download the files, then insert the sku
        // and read it back by id. wrappedCallback ignores a null callback.
        return Observable.defer(() -> startSkuMetadataQuery(wrappedCallback, id))
                .toList()
                .flatMap(metadataList -> downloadSkuByProtocol(source, id, priority, cancelable, wrappedCallback,
                        (List) metadataList))
                .map(downloader -> insertSkuAndGetDetail(id, (q2_2) downloader));
    }

    static ApplySkuInfo generateApplySkuInfo(String skuSetGuid, String skuGuid, String skuItemGuid,
            String subItemGuid, String subSubItemGuid,
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, List<Integer> intensities)
    {
        PerfectLib.H();
        return generateApplySkuInfoInternal(skuSetGuid, skuGuid, skuItemGuid, subItemGuid, subSubItemGuid, sku,
                intensities);
    }

    private static ApplySkuInfo generateApplySkuInfoForSkuSetInternal(wi.a_2 beautyMode, String skuSetGuid,
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, List<Integer> intensities)
    {
        ch.y_2.k("ApplyEffectUtility",
                "[generateApplySkuInfoForSkuSetInternal] Use sku set. beautyMode=" + beautyMode + ", skuSetGuid="
                        + skuSetGuid);
        final List<wi.g_2.k_2> colors = getSkuSetColors(beautyMode, skuSetGuid);
        // getSkuSetColors has already applied the set's own intensities; the caller's list is
        // applied after them.
        com.renvivel.perfectlib.ymk.template.o_2.c_2.c(colors, intensities, getBaseIntensity(beautyMode));
        // This constructor leaves every item guid empty and the radius intensity at 0.
        return new ApplySkuInfo(sku, beautyMode, skuSetGuid, colors);
    }

    static SingleSource downloadSkuSetItemsByStrategy(
            String skuGuid,
            zg.h_2.c_2 priority,
            com.renvivel.perfectlib.internal.d_2 cancelable,
            q2_2.a_2 downloader)
    {
        return downloader.a(skuGuid, priority, cancelable)
                .toSingleDefault(downloader.a())
                .subscribeOn(SCHEDULER);
    }

    static void logSkuSetCacheFirstEnd()
    {
        ch.y_2.k("ApplyEffectUtility", "[handleSkuSetCacheFirst] end");
    }

    private static ApplySkuInfo generateSubPaletteApplySkuInfo(wi.a_2 beautyMode, String skuGuid, String skuItemGuid,
            String subItemGuid, String subSubItemGuid, com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku,
            List<Integer> intensities, int baseIntensity)
    {
        // In this path the inputs take other roles: skuItemGuid is the palette, subItemGuid is the
        // sub-palette guid (the palette guid plus "_"-joined values) and subSubItemGuid is the
        // pattern.
        String paletteGuid = skuItemGuid;
        String patternGuid = subSubItemGuid;
        final String beautyModeName = String.valueOf(beautyMode);
        String subPaletteGuid = subItemGuid;
        ch.y_2.k("ApplyEffectUtility",
                "[generateSubPaletteApplySkuInfo] Input sku parameters. Try to find first item. beautyMode="
                        + beautyModeName + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid="
                        + subItemGuid + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + subSubItemGuid
                        + ", paletteGuid=" + skuItemGuid + ", intensities" + intensities);
        if (TextUtils.isEmpty(skuItemGuid))
        {
            paletteGuid = findDefaultSkuItemGuid(sku);
        }
        if (!TextUtils.isEmpty(paletteGuid))
        {
            List<bi.b_2> patternPaletteInfos;
            if (TextUtils.isEmpty(subItemGuid))
            {
                if (TextUtils.isEmpty(subSubItemGuid))
                {
                    // With neither sub-palette nor pattern, the first info row from bi.f_2.c with
                    // "1" supplies the sub-palette. Palette "P" and f() "0, 1" give "P_0_1". The
                    // rows are kept so the pattern can later be taken from the same row.
                    patternPaletteInfos = bi.f_2.c(jh.d_2.a(), paletteGuid, "1");
                    if (!ch.g0_2.e(patternPaletteInfos))
                    {
                        subPaletteGuid = buildGuidWithIntensities(paletteGuid, patternPaletteInfos.get(0).f());
                    }
                } else
                {
                    // With a pattern but no sub-palette, the sub-palette comes from that
                    // pattern-palette pair. The pattern search below is skipped because
                    // subSubItemGuid is set.
                    final bi.b_2 patternPaletteInfo =
                            (bi.b_2) bi.f_2.s(jh.d_2.a(), paletteGuid, subSubItemGuid).f();
                    if (patternPaletteInfo != null)
                    {
                        subPaletteGuid = buildGuidWithIntensities(paletteGuid, patternPaletteInfo.f());
                    }
                    patternPaletteInfos = null;
                }
            } else
            {
                patternPaletteInfos = null;
            }
            // The pattern is looked up only when the caller gave none. A caller-given sub-palette
            // is first converted to the ", " form for the bi.f_2.d query.
            if (TextUtils.isEmpty(subSubItemGuid) && !TextUtils.isEmpty(subPaletteGuid))
            {
                if (patternPaletteInfos == null)
                {
                    final String intensityIds = buildCommaSeparatedIds(paletteGuid, subPaletteGuid);
                    patternPaletteInfos = bi.f_2.d(jh.d_2.a(), paletteGuid, intensityIds, "1");
                }
                if (!ch.g0_2.e(patternPaletteInfos))
                {
                    patternGuid = patternPaletteInfos.get(0).a();
                }
            }
        }
        // All three guids must be resolved by now; there is no further fallback.
        if (TextUtils.isEmpty(paletteGuid) || TextUtils.isEmpty(subPaletteGuid) || TextUtils.isEmpty(patternGuid))
        {
            throw new IllegalArgumentException("[generateSubPaletteApplySkuInfo] Fallback sku parameters. No item can be applied. beautyMode="
                    + beautyMode + ", skuGuid=" + skuGuid + ", skuItemGuid=" + skuItemGuid + ", subItemGuid="
                    + subPaletteGuid + ", subSubItemGuid=" + subSubItemGuid + ", patternGuid=" + patternGuid
                    + ", paletteGuid=" + paletteGuid);
        }
        final List<wi.g_2.k_2> colors = getSubPaletteColors(patternGuid, paletteGuid, subPaletteGuid, intensities,
                baseIntensity);
        // Unlike the default path, the palette is stored as skuItemGuid and the pattern as
        // subSubItemGuid here. The radius intensity is always 0.
        return new ApplySkuInfo(sku, beautyMode, skuGuid, paletteGuid, patternGuid, paletteGuid, subPaletteGuid,
                patternGuid, colors, 0);
    }

    /**
     * -1 marks "not saved" in every saved value. The first intensity comes from the saved list,
     * otherwise from the first palette color, and stays -1 when the palette has no colors. The
     * second and radius values fall back to defaultInfo.
     */
    private static yi.k_2 getIntensityInfo(String patternGuid, String paletteGuid, yi.k_2 defaultInfo)
    {
        final List<Integer> savedIntensities = com.renvivel.perfectlib.ymk.template.u_2.m(patternGuid, paletteGuid);
        int intensity;
        if (!savedIntensities.isEmpty())
        {
            intensity = savedIntensities.get(0);
        } else
        {
            intensity = -1;
        }
        final wi.g_2.m_2 palette = com.renvivel.perfectlib.ymk.template.u_2.O(paletteGuid);
        if (intensity == -1)
        {
            final List<wi.g_2.k_2> colors = com.renvivel.perfectlib.ymk.template.n0_2.e(palette);
            if (!ch.g0_2.e(colors))
            {
                intensity = colors.get(0).g();
            } else
            {
                intensity = -1;
            }
        }
        final int savedSecondIntensity = com.renvivel.perfectlib.ymk.template.u_2.K(patternGuid, paletteGuid);
        final int secondIntensity = savedSecondIntensity == -1 ? defaultInfo.b() : savedSecondIntensity;
        final int savedRadiusIntensity = com.renvivel.perfectlib.ymk.template.u_2.A(patternGuid, paletteGuid);
        final int radiusIntensity = savedRadiusIntensity == -1 ? defaultInfo.c() : savedRadiusIntensity;
        return new yi.k_2.a_2().b(intensity).f(secondIntensity).h(radiusIntensity).d();
    }

    static Optional toFirstOptional(List list)
    {
        // An empty list throws IndexOutOfBoundsException.
        return Optional.of(list.get(0));
    }

    static Disposable createSingleSkuCancelable(
            com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku,
            Configuration.ImageSource source,
            com.renvivel.perfectlib.internal.d_2 downloadCancelable)
    {
        return q1_2.g(sku, source, downloadCancelable)
                .subscribe(newDetail -> logDownloadThenUpdateDone(sku,
                                (com.renvivel.perfectlib.ymk.database.ymk.sku.l_2) newDetail),
                        throwable -> logDownloadThenUpdateFailed(sku, (Throwable) throwable));
    }

    static Integer parseColorIndex(String value)
    {
        return com.renvivel.perfectlib.ymk.template.o_2.h(Preconditions.checkNotNull(value).trim());
    }

    static com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 findLookByGuid(
            com.renvivel.perfectlib.internal.d_2 cancelable,
            String lookGuid, Iterable rows)
    {
        cancelable.b();
        for (com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRow :
                (Iterable<com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2>) rows)
        {
            // Rows for which b_2.c returns true are skipped. The first remaining exact guid match
            // is status-checked and returned.
            if (!com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2.c(lookRow) && lookRow.k().equals(lookGuid))
            {
                return checkLookStatus(lookRow);
            }
        }
        throw new LookNotFoundException("No guid matched!");
    }

    public static void releaseHandlers()
    {
        SkuHandler.c2();
        LookHandler.m0();
    }

    private static Single<wi.g_2.j_2> downloadAndApplyLookUpdateFirst(
            final String lookGuid,
            final MakeupCam.DownloadAndApplyCallback callback,
            final Configuration.ImageSource source,
            final com.renvivel.perfectlib.internal.d_2 cancelable)
    {
        return Single.defer(() -> newLookUpdateFirstStrategySingle(lookGuid, callback, source, cancelable));
    }

    public static com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 checkLookStatus(
            com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 lookRow)
    {
        // Status 1 means not found and 2 means not supported. A row with any other status still
        // needs a non-empty m().
        if (lookRow.q() == 1)
        {
            throw new LookNotFoundException("lookGuid=" + lookRow.k());
        }
        if (lookRow.q() == 2)
        {
            throw new LookNotSupportedException("lookGuid=" + lookRow.k());
        }
        if (TextUtils.isEmpty(lookRow.m()))
        {
            throw new LookNotFoundException("Empty URI. lookGuid=" + lookRow.k() + ", statusCode=" + lookRow.q());
        }
        return lookRow;
    }

    static void reportProgressRatio(
            Consumer callback,
            double downloadCount,
            AtomicInteger downloadedCounter,
            String guid) throws IOException
    {
        // incrementAndGet counts each completion once, even when completions arrive on different
        // threads.
        callback.accept(downloadedCounter.incrementAndGet() / downloadCount);
    }

    static com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 findSkuForSetting(VtoSetting setting)
    {
        PerfectLib.H();

        final String skuSetGuid = setting.a;
        // A sku set takes precedence over b.
        if (yi.a_2.h(skuSetGuid))
        {
            return yi.a_2.i(skuSetGuid);
        }

        final String skuGuid = setting.b;

        // "N/A" in any letter case counts as no sku.
        if (TextUtils.isEmpty(skuGuid) || "N/A".equalsIgnoreCase(skuGuid))
        {
            throw new SkuNotFoundException("Can't find sku=" + skuGuid);
        }

        final Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> skuDetailQueryResult =
                com.renvivel.perfectlib.ymk.database.ymk.sku.n_2.b(jh.d_2.a(), skuGuid);
        if (!skuDetailQueryResult.c())
        {
            throw new SkuNotFoundException("Can't find sku=" + skuGuid);
        }
        return skuDetailQueryResult.e();
    }

    static void postToCallback(Consumer callback, Object value)
    {
        // A null callback is ignored. Otherwise the call goes through mg.c_2.e, and exceptions
        // from it are caught in acceptSafely.
        if (callback == null)
        {
            return;
        }
        mg.c_2.e(() -> acceptSafely(callback, value));
    }

    static void logDownloadSkuSetsDone()
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate done");
    }

    static com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 insertSkuAndGetDetail(String skuInfoId,
            q2_2 skuDownloader)
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuByProtocolMethod] insertToDb id=" + skuInfoId);

        skuDownloader.p();

        return skuDownloader.c(skuInfoId).p();
    }

    static void postDownloadProgress(MakeupCam.DownloadAndApplyCallback callback, zg.b0_2.b_2 progress)
    {
        mg.c_2.e(() -> notifyDownloadProgress(callback, progress));
    }

    static Integer parseTrimmedInt(String value)
    {
        return Integer.parseInt(Preconditions.checkNotNull(value).trim());
    }

    static com.renvivel.perfectlib.ymk.database.ymk.sku.y_2 findMetadataOrThrow(
            final String guid,
            final Map<String, com.renvivel.perfectlib.ymk.database.ymk.sku.y_2> metadataFromServer) throws Exception
    {
        // Throws a checked Exception when the server map has no entry for the guid, including when
        // the map is empty.
        if (metadataFromServer.isEmpty() || metadataFromServer.get(guid) == null)
        {
            throw new Exception("get metadata from server failed, guid=" + guid);
        }
        return metadataFromServer.get(guid);
    }

    static void fillSkuBaseParameters(
            com.renvivel.perfectlib.makeupcam.camera.a_2.i_2.a_3 builder,
            String patternGuid,
            String paletteGuid)
    {
        bi.b_2.b_3 clientParam = bi.f_2.t(jh.d_2.a(), patternGuid, paletteGuid);

        // Only the first layer of the pattern supplies fallbacks. An empty layer list throws
        // IndexOutOfBoundsException.
        wi.g_2.l_2 layerValue = (wi.g_2.l_2) com.renvivel.perfectlib.ymk.template.u_2.R(patternGuid).get(0);

        // Saved parameters use -1000 (or -1 for l()) as "not set" and fall back to the pattern values.
        builder.o(clientParam.j() != -1000 ? clientParam.j() : layerValue.B())
                .r(clientParam.k() != -1000 ? clientParam.k() : layerValue.C())
                .u(clientParam.i() != -1000 ? clientParam.i() : layerValue.D())
                .x(clientParam.h() != -1000 ? clientParam.h() : layerValue.E())
                .z(clientParam.l() != -1 ? clientParam.l() : layerValue.F())
                .B(clientParam.m() != -1000 ? clientParam.m() : layerValue.g())
                .C(clientParam.n() != -1000 ? clientParam.n() : layerValue.h());
    }

    private static Single<Pair<Collection<com.renvivel.perfectlib.ymk.database.ymk.skuset.a_2>, List<String>>> handleSkuSetRelation(
            final List<String> skuSetGuids)
    {
        // Local sku sets are collected into a map keyed by a(); a repeated a() keeps the last one.
        return Single.defer(() -> querySkuSets(skuSetGuids))
                .flattenAsObservable(Functions.identity())
                .collectInto(
                        new ConcurrentHashMap<>(),
                        (map, skuSet) -> putSkuSetIntoMap(map,
                                (com.renvivel.perfectlib.ymk.database.ymk.skuset.a_2) skuSet)
                )
                .map(map -> buildSkuPairFromList(skuSetGuids, (ConcurrentHashMap) map));
    }

    static Optional<wi.g_2.j_2> findLookMetadata(String lookGuid)
    {
        wi.g_2.j_2 lookMetadata = null;
        if (!TextUtils.isEmpty(lookGuid))
        {
            final wi.g_2.j_2 queriedMetadata = com.renvivel.perfectlib.ymk.template.u_2.V(lookGuid);
            // Metadata stored under a different guid is treated as absent.
            if (queriedMetadata != null && lookGuid.equals(queriedMetadata.a()))
            {
                lookMetadata = queriedMetadata;
            }
        }
        return Optional.fromNullable(lookMetadata);
    }

    /**
     * Requires a non-empty color list and a pattern in the database. Intensities are written into
     * pipelineColors before the highlight/contour check. The colors are therefore changed even
     * when the pattern supports neither layer and the method throws.
     */
    static void fillFaceContourParameters(
            com.renvivel.perfectlib.makeupcam.camera.a_2.i_2.a_3 builder, String skuSetId, String skuId,
            String patternGuid, String paletteGuid, String patternPaletteGuid,
            List<wi.g_2.k_2> pipelineColors, wi.b_2 itemSubType, boolean isColorValueListFromLookItem,
            List<Integer> colorIntensities)
    {
        ch.y_2.k("ApplyEffectUtility", "[fillFaceContourParameters] skuGuid=" + skuId + " patternGuid=" + patternGuid
                + " paletteGuid" + paletteGuid + " subPaletteGuid=" + patternPaletteGuid + " itemSubType="
                + itemSubType.a() + " colorSize=" + pipelineColors.size());

        if (ch.g0_2.e(pipelineColors))
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] color is empty");
        }

        final SQLiteDatabase database = jh.d_2.a();

        com.renvivel.perfectlib.ymk.template.b_2 pattern = bi.a_2.i(database, patternGuid);
        if (pattern == null)
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] pattern is not in database, guid=" + patternGuid);
        }

        bi.b_2 patternPaletteInfo = getPatternPaletteInfo(database, patternGuid, paletteGuid, patternPaletteGuid);

        List<Integer> colorIndexList = Collections.emptyList();
        if (patternPaletteInfo != null)
        {
            colorIndexList = patternPaletteInfo.h();
        }

        boolean withHighlight = com.renvivel.perfectlib.ymk.template.o_2.b_2.HIGHLIGHT.c(pattern.q());
        boolean withContour = com.renvivel.perfectlib.ymk.template.o_2.b_2.CONTOUR.c(pattern.q());

        // With no stored indexes, indexes are numbered in order: highlight only gives [0], contour
        // only gives [0], and both give [0, 1].
        if (colorIndexList.isEmpty())
        {
            ch.y_2.k("ApplyEffectUtility", "[fillFaceContourParameters] colorIndexList is empty");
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

        ch.y_2.k("ApplyEffectUtility", "[fillFaceContourParameters] colors.size()="
                + pipelineColors.size() + ", intensities.size()=" + colorIntensities.size() + ", colorIndexList="
                + colorIndexList);

        for (int i = 0; i < colorIndexList.size(); i++)
        {
            int colorIndex = colorIndexList.get(i);
            // colorIntensities is matched by position i, not by color index. A slot without a
            // color or an intensity is logged and skipped.
            if (colorIndex < 0 || colorIndex >= pipelineColors.size() || i >= colorIntensities.size())
            {
                ch.y_2.s("ApplyEffectUtility", "[fillFaceContourParameters] colorIndex=" + colorIndex
                        + "colors.size()=" + pipelineColors.size() + ", intensityIndex=" + i
                        + ", intensities.size()=" + colorIntensities.size());
                continue;
            }
            pipelineColors.get(colorIndex).b(colorIntensities.get(i));
        }

        ch.y_2.k("ApplyEffectUtility", "[fillFaceContourParameters] pattern"
                + " withHighlight=" + withHighlight
                + " withContour=" + withContour);

        // Default masks are used only when the colors are not from a look item and
        // d0_2.b().A(FACE_CONTOUR) holds. A layer the pattern supports replaces its default below.
        boolean useDefaultAlphaMask = !isColorValueListFromLookItem
                && com.renvivel.perfectlib.makeupcam.camera.d0_2.b().A(wi.a_2.FACE_CONTOUR);
        com.renvivel.perfectlib.makeupcam.camera.l_2.b_2 faceContourHighlight =
                useDefaultAlphaMask ? com.renvivel.perfectlib.internal.f_2.d() : null;
        com.renvivel.perfectlib.makeupcam.camera.l_2.b_2 faceContourContour =
                useDefaultAlphaMask ? com.renvivel.perfectlib.internal.f_2.g() : null;

        // Building both layers needs two indexes. With both flags but a single index, only the
        // highlight is built and the contour keeps its default or null.
        if (colorIndexList.size() >= 2 && withHighlight && withContour)
        {
            faceContourHighlight = new com.renvivel.perfectlib.makeupcam.camera.l_2.b_2(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));

            faceContourContour = new com.renvivel.perfectlib.makeupcam.camera.l_2.b_2(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 1, colorIndexList.get(1));
        } else if (withHighlight)
        {
            faceContourHighlight = new com.renvivel.perfectlib.makeupcam.camera.l_2.b_2(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));
        } else if (withContour)
        {
            faceContourContour = new com.renvivel.perfectlib.makeupcam.camera.l_2.b_2(skuSetId, skuId,
                    patternGuid, paletteGuid, patternPaletteGuid, pipelineColors, itemSubType, 0, colorIndexList.get(0));
        } else
        {
            throw new IllegalArgumentException("[fillFaceContourParameters] itemSubType=" + itemSubType.a() + " is not supported");
        }

        builder.c(faceContourHighlight)
                .l(faceContourContour);
    }

    static void logSkuSetDisposed()
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate disposed");
    }

    static Optional onLookMetadataQueryFailed(String lookGuid, Throwable throwable)
    {
        ch.y_2.r("ApplyEffectUtility", "[newLookUpdateFirstStrategySingle] Query look metadata failed. lookGuid=" + lookGuid,
                throwable);
        return Optional.absent();
    }

    /**
     * Two cases. A skuSetGuid that is neither empty nor "N/A" fills one entry per color reference
     * of the set's first pattern; "N/A" is compared case-sensitively here. Otherwise a single
     * entry is filled for the one palette.
     */
    static void fillHairDyeParameters(
            com.renvivel.perfectlib.makeupcam.camera.a_2.i_2.a_3 builder,
            String skuSetGuid, String patternGuid, String paletteGuid,
            List<wi.g_2.k_2> colors)
    {
        if (ch.g0_2.e(colors))
        {
            throw new IllegalArgumentException("[fillHairDyeParameters] color is empty!");
        }

        if (!TextUtils.isEmpty(skuSetGuid) && !"N/A".equals(skuSetGuid))
        {
            com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.c_2 metadata =
                    Preconditions.checkNotNull(findFirstSkuSetPattern(skuSetGuid).b());
            float fieldComplement = metadata.a();
            float fieldHueShift = metadata.b();
            // Intensities are taken from colors, while guids and origin ids come from
            // colorReferences. Both lists must keep the same order and length, as getSkuSetColors
            // builds them.
            builder.f(Lists.transform(metadata.colorReferences, ApplyEffectUtility::getColorReferenceGuid))
                    .n(Lists.transform(colors, ApplyEffectUtility::getIntensityOfLayer))
                    .q(Lists.transform(metadata.colorReferences, ApplyEffectUtility::getColorReferenceOriginId))
                    .j(fieldComplement)
                    .a(fieldHueShift);
        } else
        {
            // Starting values come from the first color. If a pattern-palette row exists for the
            // layer, each value is replaced by the first entry of its list when that list is
            // non-empty.
            int colorValueNumberIndex = colors.get(0).g();
            int colorValueOriginId = colors.get(0).o();

            wi.g_2.n_2 layerValue = com.renvivel.perfectlib.ymk.template.u_2.M(patternGuid);
            wi.g_2.e_2 colorStyle = wi.g_2.e_2.NONE;

            Optional<bi.b_2> patternPaletteInfo = Optional.absent();

            if (layerValue != null)
            {
                colorStyle = layerValue.k();
                builder.h(colorStyle);

                patternPaletteInfo = bi.f_2.s(jh.d_2.a(), paletteGuid, patternGuid);

                if (patternPaletteInfo.c())
                {
                    List<Integer> colorValueNumberIndexList = patternPaletteInfo.e().n();
                    List<Integer> colorValueOriginIdList = patternPaletteInfo.e().o();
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
            if (colorStyle == wi.g_2.e_2.ONE_COLOR_OMBRE)
            {
                // Without a pattern-palette row, bi.b_2.j supplies the ombre values.
                bi.b_2.b_3 clientParam = patternPaletteInfo.c()
                        ? patternPaletteInfo.e().r()
                        : bi.b_2.j;
                builder.j(clientParam.r());
                builder.a(clientParam.s());
                builder.A(clientParam.t());
            }

            builder.f(Collections.singletonList(paletteGuid))
                    .n(Collections.singletonList(colorValueNumberIndex))
                    .q(Collections.singletonList(colorValueOriginId));
        }
    }

    private static String findFirstPaletteGuid(String patternGuid)
    {
        final List<String> paletteGuids = bi.f_2.k(jh.d_2.a(), patternGuid, false);
        return !paletteGuids.isEmpty() ? paletteGuids.get(0) : "";
    }

    private static Optional<String> findFirstUsablePattern(
            wi.a_2 beautyMode,
            List<String> allPatterns)
    {
        // Returns the first pattern in list order that exists in the database and for which oa_2.i
        // returns false, or an empty result when there is none.
        for (String patternGuid : allPatterns)
        {
            final com.renvivel.perfectlib.ymk.template.b_2 pattern = bi.a_2.i(jh.d_2.a(), patternGuid);
            if (pattern != null && !oa_2.i(beautyMode, wi.g_2.p_2.a(pattern.o())))
            {
                return Optional.of(patternGuid);
            }
        }

        return Optional.absent();
    }

    static void fillFoundationParameters(com.renvivel.perfectlib.makeupcam.camera.a_2.i_2.a_3 builder,
            List<wi.g_2.k_2> colors)
    {
        if (ch.g0_2.e(colors))
        {
            throw new IllegalArgumentException("[fillFoundationParameters] color is empty!");
        }
        // Only the first color is used; any further colors are ignored.
        builder.J(colors.get(0).p()).K(colors.get(0).r());
    }

    static void logDownloadSkuSetsEnd()
    {
        ch.y_2.k("ApplyEffectUtility", "[downloadSkuSets] end");
    }

    static Integer getColorReferenceOriginId(com.renvivel.perfectlib.ymk.database.ymk.skuset.e_2.b_2 colorReference)
    {
        return Preconditions.checkNotNull(colorReference).d();
    }

    static void logDownloadThenUpdateDone(
            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 oldDetail,
            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 newDetail)
    {
        ch.y_2.k("ApplyEffectUtility", "downloadThenUpdateOnNextSdkInit task done, guid=" + oldDetail.f());
    }

    private static Executor createExecutor()
    {
        final ThreadPoolExecutor executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                30L,
                KEEP_ALIVE_UNIT,
                new LinkedBlockingQueue<>(),
                pg.d_2.b("SkuAndLookDownloadExecutor#")
        );
        // Core threads also end after 30 idle seconds, so the pool holds no threads while nothing
        // is downloading.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    static Integer getIntensityOfLayer(wi.g_2.k_2 colorValue)
    {
        return Preconditions.checkNotNull(colorValue).g();
    }

    static void logDownloadThenUpdateFailed(
            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 oldDetail,
            final Throwable throwable)
    {
        ch.y_2.s("ApplyEffectUtility", "downloadThenUpdateOnNextSdkInit failed, guid=" + oldDetail.f());
    }

    private static Single<List<com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2>> queryLookByGuid(String guid)
    {
        // An empty guid becomes the stream's error rather than being thrown.
        return !TextUtils.isEmpty(guid)
                ? new aj.z_2.i_2(Collections.singletonList(guid)).a()
                : Single.error(new IllegalArgumentException("Empty look guid."));
    }

    private static String findDefaultSkuItemGuid(final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku)
    {
        // Rejects an invalid sku and returns "" when the sku has no items.
        checkValidProduct(sku);

        final ImmutableList items = FluentIterable.from(
                com.renvivel.perfectlib.ymk.database.ymk.sku.w_2.d(jh.d_2.a(), sku.f()))
                .f(Predicates.notNull())
                .c(tq_2.a())
                .w();

        return !items.isEmpty()
                ? (String) items.get(0)
                : "";
    }

    public static void saveSkuMetadata(Iterable<com.renvivel.perfectlib.ymk.database.ymk.sku.y_2> skus)
    {
        final SQLiteDatabase database = oh.e_2.g_2.m.V().getWritableDatabase();
        mh.a_2.f(database, () -> insertSkuMetadata(skus, database));
    }

    static String getGuidOfItem(com.renvivel.perfectlib.ymk.database.ymk.sku.u_2 itemRow)
    {
        return Preconditions.checkNotNull(itemRow).a();
    }

    /**
     * Deletes the cache of every stored sku whose version is older than the given metadata.
     */
    static void insertSkuMetadata(Iterable<com.renvivel.perfectlib.ymk.database.ymk.sku.y_2> skuList,
            SQLiteDatabase db)
    {
        for (com.renvivel.perfectlib.ymk.database.ymk.sku.y_2 metadata : skuList)
        {
            final Optional<com.renvivel.perfectlib.ymk.database.ymk.sku.l_2> skuQueryResult =
                    com.renvivel.perfectlib.ymk.database.ymk.sku.n_2.b(db, metadata.d());
            // Skus not stored locally are skipped. Only a metadata version f() strictly higher
            // than h() drops the cache; equal versions keep it.
            if (!skuQueryResult.c())
            {
                continue;
            }

            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 skuDetail = skuQueryResult.e();
            if (skuDetail.h() < metadata.f())
            {
                deleteSkuCache(skuDetail.f(), true);
            }
        }
    }

    public static void deleteSkuCache(final String guid, boolean updateModifiedDate)
    {
        ig_2.e(guid, updateModifiedDate);
    }

    private static String buildSingleIntensityGuid(String skuItemGuid, int intensity)
    {
        return buildIntensityGuid(skuItemGuid, Collections.singletonList(intensity));
    }

    static void logSkuCacheFirstFailed(Throwable throwable)
    {
        ch.y_2.r("ApplyEffectUtility", "[downloadSkuSets] queryForCacheFirstThenUpdate failed", throwable);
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
        // "P" with [30, 50] gives "P_30_50". With no intensities the result is "P_", because the
        // separator after skuItemGuid is always added.
        StringBuilder guid = new StringBuilder(intensities.size() * 2);

        for (Integer intensity : intensities)
        {
            guid.append(intensity).append("_");
        }

        if (!intensities.isEmpty())
        {
            // Removes the trailing underscore. This is skipped for an empty list, where the
            // builder is empty.
            guid.setLength(guid.length() - 1);
        }

        return skuItemGuid + "_" + guid;
    }

    static void putSkuIntoMap(Map map, com.renvivel.perfectlib.ymk.database.ymk.sku.y_2 metadata)
    {
        map.put(metadata.d(), metadata);
    }

    private static String findDefaultPatternGuid(
            final wi.a_2 beautyMode,
            final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku)
    {
        checkValidProduct(sku);

        return (String) findFirstUsablePattern(beautyMode,
                FluentIterable.from(
                        com.renvivel.perfectlib.ymk.database.ymk.sku.w_2.d(jh.d_2.a(), sku.f()))
                        .f(Predicates.notNull())
                        .c(g10.a())
                        .w())
                .a("");
    }

    static void putSkuSetIntoMap(Map map, com.renvivel.perfectlib.ymk.database.ymk.skuset.a_2 skuSetResponse)
    {
        map.put(skuSetResponse.a(), skuSetResponse);
    }

    static Disposable identityCancelable(Disposable cancelable)
    {
        return cancelable;
    }

    static q2_2 identityUpdater(q2_2 updater, AtomicInteger downloadedCounter)
    {
        return updater;
    }

    static Disposable identityCancelableAgain(Disposable cancelable)
    {
        return cancelable;
    }

    /**
     * Resolved parameters for applying one sku. All fields are final except done and the effects
     * list, which may be set from other threads: done is volatile and effects is guarded by its
     * own lock.
     */
    public static class ApplySkuInfo
    {
        private volatile boolean done;
        private final List<li.d_2.k_2> effects = Collections.synchronizedList(new ArrayList<>());
        private final com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku;
        private final wi.a_2 beautyMode;
        private final String skuSetGuid;
        private final String skuGuid;
        private final String paletteGuid;
        private final String patternGuid;
        private final String skuItemGuid;
        private final String subItemGuid;
        private final String subSubItemGuid;
        private final List<wi.g_2.k_2> colors;
        private final int radiusIntensity;

        ApplySkuInfo(com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, wi.a_2 beautyMode, String skuSetGuid,
                List<wi.g_2.k_2> colors)
        {
            // Used for sku sets: every item guid is empty and the radius intensity is 0.
            this(sku, beautyMode, skuSetGuid, "", "", "", "", "", "", colors, 0);
        }

        public void setEffects(List<li.d_2.k_2> list)
        {
            // clear and addAll run under one lock, so getEffects never sees a half-replaced list.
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

        public com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 getSku()
        {
            return sku;
        }

        public wi.a_2 getBeautyMode()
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

        public List<wi.g_2.k_2> getColors()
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

        public List<li.d_2.k_2> getEffects()
        {
            synchronized (effects)
            {
                return ImmutableList.copyOf(effects);
            }
        }

        ApplySkuInfo(com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, wi.a_2 beautyMode, String skuGuid,
                String paletteGuid, String patternGuid, String skuItemGuid, String subItemGuid, String subSubItemGuid,
                List<wi.g_2.k_2> colors, int radiusIntensity)
        {
            // Used for single skus: skuSetGuid is empty.
            this(sku, beautyMode, "", skuGuid, paletteGuid, patternGuid, skuItemGuid, subItemGuid, subSubItemGuid,
                    colors, radiusIntensity);
        }

        ApplySkuInfo(com.renvivel.perfectlib.ymk.database.ymk.sku.l_2 sku, wi.a_2 beautyMode, String skuSetGuid,
                String skuGuid, String paletteGuid, String patternGuid, String skuItemGuid, String subItemGuid,
                String subSubItemGuid, List<wi.g_2.k_2> colors, int radiusIntensity)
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
            // colors is kept by reference, so later changes to that list show through getColors.
            this.colors = colors;
            this.radiusIntensity = radiusIntensity;
        }
    }

    /**
     * Looks with a cached copy are applied at once while an update runs in the background. A
     * ph.a_2 record marks a look as being updated. The record is removed on failure, when the look
     * is already up to date, and after updateDownloadedLook.
     */
    static final class LookCacheFirstThenUpdateStrategy
    {
        static com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 getFirstLook(List list)
        {
            return (com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2) list.get(0);
        }

        /**
         * Returns FALSE only after writing a DOWNLOADING record with empty content, so FALSE means
         * this caller now starts the update.
         */
        static Boolean isLookBeingUpdatedTaskCheck(final String lookGuid)
        {
            // Any existing record counts, whatever its state, so a look stays blocked until its
            // record is removed.
            final Optional existingTask = ph.a_2.g(lookGuid);
            if (existingTask.isPresent())
            {
                // Should NOT trigger this look update task. Task already exists.
                ch.y_2.k("LookCacheFirstThenUpdateStrategy",
                        "Look is updating or updated. lookGuid=" + lookGuid + ", state="
                                + ((ph.a_2.a_3) existingTask.get()).d);
                return Boolean.TRUE;
            }
            // Should trigger this look update task.
            markLookDownloading(lookGuid, null);
            return Boolean.FALSE;
        }

        static Single<wi.g_2.j_2> newCacheFirstThenUpdate(String lookGuid,
                Configuration.ImageSource imageSource,
                MakeupCam.DownloadAndApplyCallback callback, com.renvivel.perfectlib.internal.d_2 cancelable)
        {
            return Single.defer(() -> newSingle(lookGuid, imageSource, cancelable, callback));
        }

        /**
         * Applies the downloaded look immediately and also checks whether or not a newer version exists.
         */
        static SingleSource newSingle(
                String lookGuid,
                Configuration.ImageSource imageSource,
                com.renvivel.perfectlib.internal.d_2 cancelable,
                MakeupCam.DownloadAndApplyCallback callback)
        {
            final Optional queryLook = findLookMetadata(lookGuid);
            if (queryLook.isPresent())
            {
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[newSingle] Look status checking. lookGuid=" + lookGuid);

                if (!isLookBeingUpdated(lookGuid))
                {
                    // If look is NOT updating or downloading, update it.
                    runLookCallable(() -> newLookUpdateTask(lookGuid, imageSource, cancelable));
                }
                // The cached metadata is returned whether or not an update was started.
                return Single.just(queryLook.get());
            } else
            {
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[newSingle] Start downloading. lookGuid=" + lookGuid);
                return downloadLookForSingle(lookGuid, callback, DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE,
                        imageSource, cancelable);
            }
        }

        static SingleSource startLookUpdateTask(
                String lookGuid,
                Configuration.ImageSource imageSource,
                com.renvivel.perfectlib.internal.d_2 cancelable,
                com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 cachedLookRecord)
        {
            // Outdated looks have their record rewritten with the cached look's JSON before the
            // LOW priority download. An up-to-date look has its record removed, so a later call
            // can check again.
            if (cachedLookRecord.u() > LookHandler.b0(cachedLookRecord))
            {
                markLookDownloading(lookGuid, cachedLookRecord);
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Updating outdated look. lookGuid=" + lookGuid);
                return kh.a_2.a(cachedLookRecord)
                        .p(false)
                        .t(false)
                        .v(false)
                        .e(DownloadCacheStrategy.CACHE_FIRST_THEN_UPDATE)
                        .d(imageSource)
                        .f(cancelable)
                        .k(zg.h_2.c_2.LOW)
                        .u()
                        .d()
                        .onErrorResumeNext(gg_2.a());
            }
            ch.y_2.k("LookCacheFirstThenUpdateStrategy", "Look is up-to-date. lookGuid=" + lookGuid);
            ph.a_2.d(lookGuid);
            return Single.just(cachedLookRecord);
        }

        static void markLookDownloading(String lookGuid,
                com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 cachedLookRecord)
        {
            ph.a_2.f(new ph.a_2.a_3(
                    lookGuid, ph.a_2.c_2.LOOK,
                    cachedLookRecord != null ? cachedLookRecord.p().toString() : "",
                    ph.a_2.b_2.DOWNLOADING));
        }

        static void logLookUpdated(String guid, Object result)
        {
            ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Look updated. lookGuid=" + guid);
            // Marked DOWNLOADED rather than removed, so isLookBeingUpdated keeps returning true
            // for this look.
            ph.a_2.e(guid, ph.a_2.b_2.DOWNLOADED);
        }

        static void logLookUpdateFailed(String guid, Throwable throwable)
        {
            ch.y_2.r("LookCacheFirstThenUpdateStrategy", "[startLookUpdateTask] Update look failed. lookGuid=" + guid, throwable);
            // Removing the record on failure lets the next call start a new update.
            ph.a_2.d(guid);
        }

        static void updateDownloadedLook(
                ph.a_2.a_3 downloadedRow,
                Configuration.ImageSource imageSource)
        {
            final com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2 metadata;
            try
            {
                // downloadedRow.c must hold the look JSON. A parse failure removes the record and
                // stops here.
                metadata = new com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2(new JSONObject(downloadedRow.c));
            } catch (JSONException | ParseException e)
            {
                ch.y_2.r("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Parse JSON failed. row=" + downloadedRow, e);
                ph.a_2.d(downloadedRow.a);
                return;
            }
            ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] MakeupItemMetadata parsed.");

            try
            {
                // The order is: delete the old look, download, update the modified date, then
                // store the parsed metadata. A failure at any step skips the rest.
                ig_2.e(downloadedRow.a, true);
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Old look deleted.");

                Uninterruptibles.getUninterruptibly(kh.a_2.a(metadata)
                        .z(true)
                        .d(imageSource)
                        .u()
                        .c(null));
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Look updated.");

                LookHandler.U(metadata);
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Modified date updated.");

                com.renvivel.perfectlib.ymk.database.ymk.makeup.a_2.b(
                        jh.d_2.c(), metadata.a(), metadata);
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] MakeupItemMetadata updated.");
            } catch (Throwable throwable)
            {
                ch.y_2.r("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] updateDownloadedLook failed.", throwable);
            } finally
            {
                // The record is removed in every case, failures included.
                ph.a_2.d(downloadedRow.a);
                ch.y_2.k("LookCacheFirstThenUpdateStrategy", "[updateDownloadedLook] Record deleted.");
            }
        }

        static Disposable newLookUpdateTask(
                final String guid,
                final Configuration.ImageSource source,
                final com.renvivel.perfectlib.internal.d_2 cancelable)
        {
            return new aj.z_2.i_2(
                    Collections.singletonList(guid),
                    true, true)
                    .a()
                    .map(LookCacheFirstThenUpdateStrategy::getFirstLook)
                    .flatMap(look -> startLookUpdateTask(guid, source, cancelable,
                            (com.renvivel.perfectlib.ymk.database.ymk.makeup.b_2) look))
                    .subscribe(result -> logLookUpdated(guid, result),
                            throwable -> logLookUpdateFailed(guid, (Throwable) throwable));
        }

        static boolean isLookBeingUpdated(String guid)
        {
            return (Boolean) mh.a_2.b(ph.a_2.a(), () -> isLookBeingUpdatedTaskCheck(guid));
        }
    }
}
