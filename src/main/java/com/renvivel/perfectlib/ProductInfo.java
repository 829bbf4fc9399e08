/*
 * Builds the public description of a product from a SkuDetail row. Names and vendor become empty
 * strings when null. Thumbnail paths come from the first template in the info JSON's room data,
 * and per-SKU color and intensity maps come from the extra-info JSON. SKU items are added later by
 * package code through addItems, and getItems exposes them read-only. getGuid returns the mapped
 * id; the row's own GUID is kept in guid and shown by toString.
 */
package com.renvivel.perfectlib;

import static app.download.ImageDownloader.resolveImagePath;
import static com.google.common.base.Strings.nullToEmpty;

import android.text.TextUtils;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.Configuration.ImageSource;
import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuDetail;
import com.renvivel.perfectlib.ymk.database.ymk.sku.WcldTable;
import com.renvivel.perfectlib.ymk.template.SkuTemplate;
import app.json.gson.GsonHolder;
import makeup.pattern.BeautyFeature;
import makeup.pattern.ContourMode;
import app.prefs.Logger;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Product info with its SKU items
 */
@KeepPublicClassMembers
@Keep
public final class ProductInfo
{
    final MakeupEffect makeupEffect;
    final BeautyFeature effectType;
    final String mappedId;
    final ImageSource imageSource;
    final String guid;
    private final String name;
    private final String longName;
    private final String vendor;
    private final String thumbnailFallbackUrl;
    private final String thumbnailUrl;
    final Map<String, WcldTable> colorsBySku;
    final Map<String, float[]> intensitiesBySku;
    /**
     * Collections.synchronizedList locks each add and read, but iterating the view from getItems
     * is not locked.
     */
    private final List<SkuInfo> skus = Collections.synchronizedList(new LinkedList<SkuInfo>());

    ProductInfo(final BeautyFeature effectType, String mapId, SkuDetail sku, ImageSource imageSource)
    {
        // The feature and its resolved contour subtype only select the MakeupEffect; the stored
        // effectType is then taken back from makeupEffect.mode.
        this(MakeupEffect.fromModeAndSubType(effectType, ContourMode.resolve(effectType, sku.getFeatureSubtype())), mapId,
            sku,
            imageSource);
    }

    ProductInfo(final MakeupEffect makeupEffect, String mapId, SkuDetail sku, ImageSource imageSource)
    {
        this.makeupEffect = makeupEffect;
        effectType = makeupEffect.mode;

        mappedId = mapId;
        this.imageSource = imageSource;
        guid = nullToEmpty(sku.getSkuGuid());
        name = nullToEmpty(sku.getName());
        longName = nullToEmpty(sku.getLongName());
        vendor = nullToEmpty(sku.getVendor());

        // Gson returns null for null or empty JSON, and the catch below covers that case along
        // with missing room or sku entries.
        final Sku.SkuInfo2 skuInfo = GsonHolder.gson.fromJson(sku.getInfo(), Sku.SkuInfo2.class);

        SkuTemplate template;
        try
        {
            // Takes the first sku template of the first room entry; an empty list or a null link
            // throws, and the catch handles both.
            template = skuInfo.room.skus.get(0).sku.get(0);
        }
        catch (final Throwable t)
        {
            // for some SKU without room info
            Logger.warn("ProductInfo", "this SKU without room info, id=" + sku.getSkuGuid());
            // Falling back to SkuTemplate.EMPTY lets the thumbnail resolution below still run.
            template = SkuTemplate.EMPTY;
        }
        thumbnailFallbackUrl = resolveImagePath(imageSource, nullToEmpty(template.getThumbnailOrMenuPath(sku)));
        thumbnailUrl = resolveImagePath(imageSource, nullToEmpty(template.getMenuPopupPath(sku)));

        final Sku.ShadeMappings shade = GsonHolder.gson.fromJson(sku.getExtraInfo(), Sku.ShadeMappings.class);
        // With no extra info both maps are empty, so the lookups SkuInfo makes by GUID return
        // null.
        if (shade == null)
        {
            colorsBySku = Collections.emptyMap();
            intensitiesBySku = Collections.emptyMap();
        }
        else
        {
            colorsBySku = shade.getShadeFinderV4ItemGuidWcldMapping();
            intensitiesBySku = shade.getShadeFinderV4ItemGuidLabMapping();
        }
    }

    void addItems(List<SkuInfo> addedSkus)
    {
        // Appends in the given order without filtering duplicates.
        skus.addAll(addedSkus);
    }

    public String getGuid()
    {
        return mappedId;
    }

    public List<SkuInfo> getItems()
    {
        return Collections.unmodifiableList(skus);
    }

    public String getLongName()
    {
        return longName;
    }

    public MakeupEffect getMakeupEffect()
    {
        return makeupEffect;
    }

    public String getName()
    {
        return name;
    }

    public String getThumbnailUrl()
    {
        // For example, an empty popup URL makes this return the fallback resolved from the
        // thumbnail-or-menu path.
        return !TextUtils.isEmpty(thumbnailUrl) ? thumbnailUrl : thumbnailFallbackUrl;
    }

    public String getVendor()
    {
        return vendor;
    }

    @Override
    public String toString()
    {
        return "guid:" + guid + ", mappedID:" + mappedId + ", items:" + skus;
    }
}
