/*
 * Pairs one product and one of its SKUs with a set item's color reference, and resolves the
 * referenced palette index to a concrete color value at construction, so later reads need no
 * lookup.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.renvivel.perfectlib.ymk.database.ymk.skuset.SkuSetSupportedPattern.ColorReference;

import java.util.List;

import com.google.common.base.Preconditions;

/**
 * An instance of {@code SkuSetItemInfo} represents an encapsulation of set item data.
 */
@Keep
@KeepPublicClassMembers
public final class SkuSetItemInfo
{
    private final ProductInfo productInfo;

    private final SkuInfo skuInfo;

    private final int color;

    private final int amount;

    private final int order;

    SkuSetItemInfo(ProductInfo productInfo, SkuInfo skuInfo, ColorReference colorRef)
    {
        this.productInfo = Preconditions.checkNotNull(productInfo);
        this.skuInfo = Preconditions.checkNotNull(skuInfo);

        final List<Integer> colorList = skuInfo.getColors();

        // An index outside the SKU's color list yields color 0. For a SKU with three colors,
        // indices 0 to 2 pick a color, while -1 or 3 give 0.
        final int paletteIndex = colorRef.getPaletteColorIndex();
        this.color = paletteIndex >= 0 && paletteIndex < colorList.size() ?
            skuInfo.getColors().get(paletteIndex) : 0;

        // The amount takes the reference's color intensity, and the order takes its shine
        // intensity.
        this.amount = colorRef.getColorIntensity();

        this.order = colorRef.getShineIntensity();
    }

    /**
     * Returns the information of the product.
     */
    public ProductInfo getProductInfo()
    {
        return productInfo;
    }

    /**
     * Returns the information of the SKU.
     */
    public SkuInfo getSkuInfo()
    {
        return skuInfo;
    }
}
