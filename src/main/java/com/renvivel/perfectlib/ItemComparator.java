package com.renvivel.perfectlib;

import java.util.Comparator;

/**
 * Stateless ordering for look effects. All comparison rules live in
 * ApplyEffectUtility.compareLookEffects, so change them there.
 */
final class ItemComparator implements Comparator<MakeupModels.MakeupData.LookEffect> {
    /** Fields */
    private static final ItemComparator instance = new ItemComparator();

    private ItemComparator() {}

    /** Public */
    public static Comparator<MakeupModels.MakeupData.LookEffect> instance() {
        return instance;
    }

    /** Comparator */
    @Override
    public int compare(MakeupModels.MakeupData.LookEffect o1, MakeupModels.MakeupData.LookEffect o2) {
        return ApplyEffectUtility.compareLookEffects(o1, o2);
    }
}
