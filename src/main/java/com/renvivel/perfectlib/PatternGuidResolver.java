package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.FeatureUtils;
import java.util.concurrent.Callable;

/**
 * Picks which of an effect's GUIDs is its pattern (EffectNameResolver picks its palette): the SKU
 * GUID for an accessory, the sub-sub item for the types kept in the database (eye shadow), the sub
 * item for every other type.
 */
class PatternGuidResolver implements Callable<String> {
    final EffectId effectId;

    PatternGuidResolver(EffectId effectId2) {
        this.effectId = effectId2;
    }

    // Picks which of the effect's GUIDs identifies it, depending on its type.
    public String resolve() {
        // The accessory check runs first, so an accessory type yields the SKU GUID even if it is
        // also DB-backed.
        if (FeatureUtils.isAccessory(this.effectId.type.mode)) {
            return this.effectId.skuGuid;
        }
        if (SubItemInfo.isDbBacked(this.effectId.type.mode)) {
            return this.effectId.subSubItemGuid;
        }
        return this.effectId.subItemGuid;
    }

    @Override
    public String call() {
        return resolve();
    }
}
