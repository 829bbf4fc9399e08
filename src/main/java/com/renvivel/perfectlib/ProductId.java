/*
 * Read-only public view of an applied product. Every getter forwards to the wrapped EffectId, so a
 * ProductId holds no data of its own and reflects whatever that object returns. Only code in this
 * package can construct one.
 */
package com.renvivel.perfectlib;

import com.renvivel.annotation.proguard.Keep;
import com.renvivel.annotation.proguard.KeepPublicClassMembers;
import com.google.common.base.MoreObjects;

/**
 * Make-up effect product id
 */
@KeepPublicClassMembers
@Keep
public final class ProductId
{
    final EffectId effectId;

    ProductId(EffectId info)
    {
        effectId = info;
    }

    public String getPaletteGuid()
    {
        return effectId.getPaletteGuid();
    }

    public String getPatternGuid()
    {
        return effectId.getPatternGuid();
    }

    public String getProductGuid()
    {
        return effectId.getProductGuid();
    }

    public String getSkuGuid()
    {
        return effectId.getSkuGuid();
    }

    public String getSkuSetGuid()
    {
        return effectId.getSkuSetGuid();
    }

    public MakeupEffect getType()
    {
        return effectId.getType();
    }

    @Override
    public String toString()
    {
        // Calls name() on the type, so a null type throws here, whereas null GUID values are
        // simply printed.
        return MoreObjects.toStringHelper(ProductId.class)
            .add("type", getType().name())
            .add("skuSetGuid", getSkuSetGuid())
            .add("productGuid", getProductGuid())
            .add("skuGuid", getSkuGuid())
            .add("paletteGuid", getPaletteGuid())
            .add("patternGuid", getPatternGuid())
            .toString();
    }
}
