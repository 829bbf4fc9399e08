/*
 * A single shared Comparator for MakeupData.LookEffect that holds no state; its ordering comes
 * entirely from ApplyEffectUtility.compareLookEffects.
 */
package com.renvivel.perfectlib;

import java.util.Comparator;
import makeup.pattern.MakeupData;

final class ItemComparator implements Comparator<MakeupData.LookEffect> {
    /** Fields */
    private static final ItemComparator instance = new ItemComparator();

    private ItemComparator() {}

    /** Public */
    public static Comparator<MakeupData.LookEffect> instance() {
        return instance;
    }

    /** Comparator */
    @Override
    public int compare(MakeupData.LookEffect o1, MakeupData.LookEffect o2) {
        return ApplyEffectUtility.compareLookEffects(o1, o2);
    }
}
