package com.renvivel.perfectlib;

import android.util.Pair;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSet;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetItem;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern.ColorReference;

import app.prefs.Logger;
import app.thread.ThreadChecks;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.google.common.base.Strings;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import com.google.common.base.MoreObjects;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import com.renvivel.perfectlib.ymk.template.TemplateResolver.SkuSetHelper;

/**
 * An instance of {@code SkuSetInfo} represents an encapsulation of set data.
 */
@Keep
@KeepPublicClassMembers
public final class SkuSetInfo
{
    /**
     * Derived from the set type alone; the contour mode is always NONE here.
     */
    private final MakeupEffect makeupEffect;

    private final String guid;
    private final String name;

    private final List<SkuSetItemInfo> items;

    /**
     * Keeps the item list by reference, without copying it.
     */
    SkuSetInfo(SkuSet skuSet, List<SkuSetItemInfo> skuSetItemInfos)
    {
        this.makeupEffect = MakeupEffect.fromModeAndSubType(
            // The set type is a SKU feature type ("LIPSTICK"), as getSkuSetListByEffect queries it.
            BeautyFeature.valueOfSkuFeatureType(skuSet.getType()),
            ContourMode.NONE);
        this.guid = Strings.nullToEmpty(skuSet.getSkuSetId());
        this.name = Strings.nullToEmpty(skuSet.getMetadata().name);

        this.items = skuSetItemInfos;
    }

    /**
     * Loads the items of the SKU set with the given GUID.
     */
    static List<SkuSetItemInfo> loadItems(String skuSetGuid, boolean fromCache)
    {
        // Must be called off the main thread; the check fails otherwise.
        ThreadChecks.assertWorkerThread();
        // key: sku set item, value: color reference
        final List<Pair<SkuSetItem, ColorReference>> itemColorPairs =
            SkuSetHelper.getSkuSetItemAndColorReferencePairs(skuSetGuid);

        // Product info for every item is fetched in one call keyed by SKU GUID, not one lookup per
        // item. A missing SKU handler fails here before any lookup.
        final SkuHandler skuHandler = Preconditions.checkNotNull(PerfectLib.getSkuHandler());
        // key:skuguid, value:ProductInfo
        final Map<String, ProductInfo> productInfoMap =
            skuHandler.getProductInfosByGuids(
                Lists.transform(itemColorPairs, pair -> Preconditions.checkNotNull(pair).first.getSkuGuid()),
                fromCache);

        // Items keep the order of the pairs. The result is all-or-nothing: one missing product or
        // SKU item drops every item built so far.
        final ImmutableList.Builder<SkuSetItemInfo> builder = ImmutableList.builder();
        for (Pair<SkuSetItem, ColorReference> pair : itemColorPairs)
        {
            final SkuSetItem skuSetItem = pair.first;
            final ColorReference colorRef = pair.second;

            final ProductInfo productInfo = productInfoMap.get(skuSetItem.getSkuGuid());
            if (productInfo == null)
            {
                Logger.warn("SkuSetInfo", "sku guid=" + skuSetItem.getSkuGuid() + " doesn't exist in DB or masked.");
                return Collections.emptyList(); // return empty to indicate error occurred
            }
            SkuInfo skuInfo = null;
            // The first SKU of the product whose GUID equals the item GUID is used; later matches
            // are ignored.
            for (SkuInfo item : productInfo.getItems())
            {
                if (skuSetItem.getItemGuid().equals(item.guid))
                {
                    skuInfo = item;
                    break;
                }
            }
            if (skuInfo == null)
            {
                Logger.warnMissing("SkuSetInfo", "sku guid=" + productInfo.guid + " without skuItem guid=" + skuSetItem.getItemGuid());
                return Collections.emptyList(); // return empty to indicate error occurred
            }
            builder.add(new SkuSetItemInfo(productInfo, skuInfo, colorRef));
        }
        // A set with no pairs also yields an empty list, so callers cannot tell it apart from a
        // failed lookup.
        return builder.build();
    }

    /**
     * The items of the stored SKU set, as loadItems; the flag tells whether product mapping is on.
     */
    static List<SkuSetItemInfo> createItemInfos(String skuSetGuid, boolean productMappingEnabled)
    {
        return loadItems(skuSetGuid, productMappingEnabled);
    }

    /**
     * Returns the GUID of the SKU set.
     */
    public String getGuid()
    {
        return this.guid;
    }

    /**
     * Returns the SKU items of the SKU set.
     */
    public List<SkuSetItemInfo> getItems()
    {
        return items;
    }

    /**
     * Returns the name of the SKU set.
     */
    public String getName()
    {
        return name;
    }

    /**
     * Items are left out of the text form; only GUID and name are shown.
     */
    @Override
    public String toString()
    {
        return MoreObjects.toStringHelper("SkuSetInfo")
            .add("guid", guid)
            .add("name", name)
            .toString();
    }
}
