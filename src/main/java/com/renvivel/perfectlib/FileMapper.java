/*
 * Holds one MakeupRecord and, for each File input, returns the result of a ContentPreloader static
 * helper given that record and file.
 */
package com.renvivel.perfectlib;

import java.io.File;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import util.function.ThrowingFunction;

final class FileMapper implements ThrowingFunction {
    private final MakeupRecord store;

    private FileMapper(MakeupRecord store) {
        this.store = store;
    }

    /**
     * Each record gets its own mapper, because the record is fixed at creation.
     */
    public static ThrowingFunction create(MakeupRecord store) {
        return new FileMapper(store);
    }

    @Override
    public Object map(Object instance) {
        return ContentPreloader.access$6100(store, (File) instance);
    }
}
