/*
 * Chooses which GUID identifies an effect and exposes that choice through Callable, so it is made
 * when call() runs rather than at construction.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import java.util.concurrent.Callable;

class EffectNameResolver implements Callable<String> {
    final EffectId effectId;

    EffectNameResolver(EffectId effectId2) {
        this.effectId = effectId2;
    }

    // Picks which of the effect's GUIDs identifies it, depending on its type.
    public String resolveName() {
        // Order matters: the accessory test is checked first, so a type passing both tests yields
        // skuGuid. Both tests read the type's skuGuid, not the effect's own.
        if (FeatureUtils.isAccessory(this.effectId.type.skuGuid)) {
            return this.effectId.skuGuid;
        }
        if (SubItemInfo.isDbBacked(this.effectId.type.skuGuid)) {
            return this.effectId.subSubItemGuid;
        }
        // Fallback when neither test matches.
        return this.effectId.subItemGuid;
    }

    @Override
    public String call() {
        return resolveName();
    }
}
