package com.renvivel.perfectlib;

/**
 * Implements Holder.Mapper, not ThrowingFunction. It converts a ColorValue into a SubItemInfo.
 */
final class ResultTransformer implements Holder.Mapper {
    private static final ResultTransformer INSTANCE = new ResultTransformer();

    private ResultTransformer() {
    }

    public static Holder.Mapper getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return SubItemInfo.fromColor((MakeupData.LookGroup.ColorValue) o);
    }
}
