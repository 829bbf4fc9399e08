/*
 * Picks the guid that names an effect. It returns subItemGuid when the mode is an accessory or
 * SubItemInfo.isDbBacked accepts it, otherwise skuGuid.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.FeatureUtils;

import java.util.concurrent.Callable;

class EffectNameResolver implements Callable {
    final EffectId effectId;

    EffectNameResolver(EffectId id) {
        effectId = id;
    }

    public String resolve() {
        // The accessory check runs first; both early branches return the same field.
        if (FeatureUtils.isAccessory(effectId.type.mode)) return effectId.subItemGuid;
        else if (SubItemInfo.isDbBacked(effectId.type.mode)) return effectId.subItemGuid;
        else return effectId.skuGuid;
    }

    @Override
    public Object call() {
        return resolve();
    }
}
