/*
 * Shared, stateless function that converts a database Sku into the entry ApplyRecorder.toSkuEntry
 * builds for it.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import util.function.ThrowingFunction;

final class SkuEntryMapper implements ThrowingFunction
{
    private static final SkuEntryMapper INSTANCE = new SkuEntryMapper();

    private SkuEntryMapper()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object sku)
    {
        // Input that is not a Sku throws ClassCastException before the conversion.
        return ApplyRecorder.toSkuEntry((Sku)sku);
    }

}
