package com.renvivel.perfectlib;

import static com.google.common.base.Preconditions.checkNotNull;
import static app.download.ImageDownloader.resolveImagePath;
import static com.google.common.base.Strings.nullToEmpty;
import static app.prefs.CollectionUtils.nullToEmptyList;

import android.net.Uri;
import android.text.TextUtils;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;
import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.Configuration.ImageSource;
import com.renvivel.perfectlib.ymk.database.ymk.sku.SkuItemRow;
import com.renvivel.perfectlib.ymk.database.ymk.sku.WcldTable;
import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import com.renvivel.perfectlib.ymk.template.PanelDataCenter;
import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import makeup.pattern.BeautyFeature;
import makeup.pattern.MakeupData.Palette;
import makeup.pattern.MakeupData.Pattern2;

import java.util.Collections;
import java.util.List;

/**
 * The base and abstract class of other SkuInfo classes, defines common
 * variables and methods.
 */
@KeepPublicClassMembers
@Keep
public abstract class SkuInfo
{
    /**
     * Base for SKU items. String fields are normalized with nullToEmpty, so getters return ""
     * rather than null. The exception is the NULL placeholder's fields noted below.
     */
    private final MakeupEffect makeupEffect;
    final BeautyFeature effectType;
    final String parentGuid;
    final String guid;
    private final String productGuid;
    private final String mappedId;
    private final String longName;
    private final String description;
    private final String shoppingUrl;
    private final String freeSampleUrl;
    private final String moreInfoUrl;
    private final String actionUrl;
    private final ActionUrlType actionUrlType;
    private final boolean hot;
    private final String customerInfo;
    /**
     * Null when the product has no shade mapping for this item guid.
     */
    final float[] intensities;
    final WcldTable colorSet;
    final VtoDetail vtoDetail;

    /**
     * Accessory features are backed by a pattern (TemplateSkuInfo); all others by a palette
     * (ColorSkuInfo).
     */
    static SkuInfo create(ProductInfo productInfo, String mapId, SkuItemRow item)
    {
        if (FeatureUtils.isAccessory(productInfo.effectType))
        {
            return new TemplateSkuInfo(productInfo, mapId, item, productInfo.imageSource);
        }
        else
        {
            return new ColorSkuInfo(productInfo, mapId, item, productInfo.imageSource);
        }
    }

    /**
     * Returns the RedirectUrl query parameter of a ymk or amb url, or the
     * raw url otherwise
     *
     * @param raw
     *        {@link SkuInfo#getShoppingURI()} or {@link SkuInfo#getMoreInfoURI()}
     * @return redirect url
     */
    private static String extractRedirectUrl(String raw)
    {
        final Uri uri = Uri.parse(raw);
        if ("ymk".equals(uri.getScheme()) || "amb".equals(uri.getScheme()))
        {
            final String redirectUrl = uri.getQueryParameter("RedirectUrl");
            if (!TextUtils.isEmpty(redirectUrl))
            {
                return redirectUrl;
            }
        }

        return raw;
    }

    /**
     * Gets the action url, taken from {@link #getMoreInfoURI()} or else {@link #getShoppingURI()}
     */
    public String getActionUrl()
    {
        return actionUrl;
    }

    /**
     * Get url type on {@link #getActionUrl()}
     * 
     * @see ActionUrlType#SHOPPING
     * @see ActionUrlType#MORE_INFO
     * @see ActionUrlType#HIDDEN
     */
    public ActionUrlType getActionUrlType()
    {
        return actionUrlType;
    }

    @Keep
    @KeepPublicClassMembers
    public enum ActionUrlType
    {
        SHOPPING,
        MORE_INFO,
        HIDDEN
    }

    /**
     * Gets SKU's color number.
     *
     * @return The color number of SKU.
     */
    public abstract String getColorNumber();

    public String getCustomerInfo()
    {
        return customerInfo;
    }

    /**
     * Gets the SKU long description
     *
     * @return The long description of SKU.
     */
    public String getDescription()
    {
        return description;
    }

    /**
     * Gets SKU's free sample url
     *
     * @return a string value of URL to free sample page
     */
    @Deprecated
    public String getFreeSampleURI()
    {
        return freeSampleUrl;
    }

    /**
     * Gets the realtime feature mapped guid
     * 
     * @return The realtime feature mapped guid
     */
    public String getGuid()
    {
        return mappedId;
    }

    public abstract List<Integer> getColors();

    /**
     * Gets SKU's long name.
     *
     * @return The long name of SKU.
     */
    public String getLongName()
    {
        return longName;
    }

    /**
     * Get specified make-up effect
     * 
     * @return The MakeupEffect
     */
    public MakeupEffect getMakeupEffect()
    {
        return makeupEffect;
    }

    /**
     * Gets SKU's short name.
     *
     * @return The short name of item.
     * @see #getColorNumber()
     * @see #getLongName()
     */
    public abstract String getName();

    /**
     * Gets SKU's more information url
     *
     * @return a string value of URL to more information page
     */
    @Deprecated
    public String getMoreInfoURI()
    {
        return moreInfoUrl;
    }

    /**
     * Gets the product guid of the SKU.
     *
     * {@link ProductInfo#getGuid()}
     *
     * @return The product guid.
     * @see ProductInfo#getGuid()
     */
    public String getProductGuid()
    {
        return productGuid;
    }

    /**
     * Gets SKU's thumbnail uri
     *
     * @return The uri of thumbnail.
     * @see ProductInfo#getThumbnailUrl()
     */
    public abstract String getThumbnailURI();

    /**
     * Gets SKU's shopping url
     *
     * @return a string value of URL to shopping page
     */
    @Deprecated
    public String getShoppingURI()
    {
        return shoppingUrl;
    }

    /**
     * Whether the SKU is marked as hot
     */
    public boolean isHot()
    {
        return hot;
    }

    /**
     *
     * Gets {@link VtoDetail} that includes this SKU
     * 
     * @return The {@link VtoDetail}
     */
    public VtoDetail getVtoDetail()
    {
        return vtoDetail;
    }

    @Override
    public String toString()
    {
        return "guid:" + guid + ", mappedID:" + mappedId;
    }

    // singleton
    public static final SkuInfo NULL = new EmptySkuInfo();

    /**
     * Used only to build NULL. Callers reading intensities or colorSet must expect null.
     */
    SkuInfo()
    {
        // only for NULL
        makeupEffect = null;
        effectType = BeautyFeature.UNDEFINED;
        parentGuid = "";
        guid = "";
        productGuid = "N/A";
        mappedId = "N/A";
        longName = "";
        description = "";
        shoppingUrl = "";
        freeSampleUrl = "";
        moreInfoUrl = "";
        actionUrl = "";
        actionUrlType = ActionUrlType.HIDDEN;
        hot = false;
        customerInfo = "";
        intensities = null;
        colorSet = null;
        vtoDetail = VtoDetail.EMPTY;
    }

    SkuInfo(ProductInfo productInfo, String mapId, SkuItemRow item)
    {
        makeupEffect = productInfo.makeupEffect;
        effectType = productInfo.effectType;

        parentGuid = nullToEmpty(productInfo.guid);
        guid = nullToEmpty(item.getItemGuid());
        productGuid = productInfo.mappedId;
        mappedId = nullToEmpty(mapId);

        longName = nullToEmpty(item.getItemLongName());
        description = nullToEmpty(item.getItemDescription());

        shoppingUrl = nullToEmpty(item.getShoppingUrl());
        freeSampleUrl = nullToEmpty(item.getFreeSampleUrl());
        moreInfoUrl = nullToEmpty(item.getMoreInfoUrl());
        // moreInfoUrl takes priority over shoppingUrl. With neither present the action is HIDDEN
        // with an empty url.
        if (!TextUtils.isEmpty(moreInfoUrl))
        {
            actionUrl = extractRedirectUrl(moreInfoUrl);
            actionUrlType = ActionUrlType.MORE_INFO;
        }
        else if (!TextUtils.isEmpty(shoppingUrl))
        {
            actionUrl = extractRedirectUrl(shoppingUrl);
            actionUrlType = ActionUrlType.SHOPPING;
        }
        else
        {
            actionUrl = "";
            actionUrlType = ActionUrlType.HIDDEN;
        }

        hot = item.isHot();
        customerInfo = nullToEmpty(item.getCustomerInfo());

        // Both lookups use this item's guid and yield null when the product has no entry for it.
        intensities = productInfo.intensitiesBySku.get(guid);
        colorSet = productInfo.colorsBySku.get(guid);

        // this is passed before the subclass constructor body runs, so subclass fields such as
        // name or colors are not yet set when VtoDetail.create sees it.
        vtoDetail = VtoDetail.create(productInfo, this);
    }

    /**
     * SKU backed by a color palette
     */
    static final class ColorSkuInfo extends SkuInfo
    {
        private final String name;
        private final String colorNumber;
        private final List<Integer> colors;
        private final String thumbnailUri;

        ColorSkuInfo(ProductInfo productInfo, String mapId, SkuItemRow item, ImageSource imageSource)
        {
            super(productInfo, mapId, item);

            // findPaletteByGuid must return non-null here, because getDescription is called on the
            // result directly.
            final Palette palette = TemplateBundle.findPaletteByGuid(guid);

            name = nullToEmpty(item.getDisplayName());

            colorNumber = nullToEmpty(palette.getDescription());

            // The transformed view is copied once into an immutable list. Null look entries give
            // an empty list, and a null entry throws through checkNotNull.
            colors =
                ImmutableList.copyOf(Lists.transform(
                    nullToEmptyList(PanelDataCenter.getLookEntries(palette)),
                    entry -> checkNotNull(entry).getArgb()));

            thumbnailUri = resolveImagePath(imageSource, nullToEmpty(item.getItemThumbnailPath()));
        }

        @Override
        public String getColorNumber()
        {
            return colorNumber;
        }

        @Override
        public List<Integer> getColors()
        {
            return colors;
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getThumbnailURI()
        {
            return thumbnailUri;
        }
    }

    /**
     * SKU backed by a pattern template
     */
    static final class TemplateSkuInfo extends SkuInfo
    {
        private final String name;
        private final String thumbnailUri;

        TemplateSkuInfo(ProductInfo productInfo, String mapId, SkuItemRow item, ImageSource imageSource)
        {
            super(productInfo, mapId, item);

            final Pattern2 pattern = TemplateBundle.findPattern(guid);

            // A missing pattern leaves an empty name and thumbnail instead of failing.
            if (pattern != null)
            {
                name = nullToEmpty(pattern.getImage().getValue());
                thumbnailUri = resolveImagePath(imageSource, nullToEmpty(pattern.getColorStyleName()));
            }
            else
            {
                name = "";
                thumbnailUri = "";
            }
        }

        @Override
        public List<Integer> getColors()
        {
            // Pattern-backed SKUs carry no colors, and their color number is always empty.
            return Collections.emptyList();
        }

        @Override
        public String getColorNumber()
        {
            return "";
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public String getThumbnailURI()
        {
            return thumbnailUri;
        }
    }
}
