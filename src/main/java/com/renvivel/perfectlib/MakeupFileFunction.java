/*
 * A mapping step that takes a Pair2.ResultHolder and returns ContentPreloader.preloadMakeupFile's
 * result for it, using the MakeupRecord and File captured at creation. The same record and file go
 * with every value mapped, so one instance always refers to one makeup file.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import java.io.File;
import app.download2.Pair2;
import util.function.ThrowingFunction;

final class MakeupFileFunction implements ThrowingFunction {

    private final MakeupRecord makeup;
    private final File file;

    private MakeupFileFunction(MakeupRecord makeup, File file) {
        this.makeup = makeup;
        this.file = file;
    }

    public static ThrowingFunction create(
            MakeupRecord makeup,
            File file) {
        return new MakeupFileFunction(makeup, file);
    }

    @Override
    public Object map(Object value) {
        return ContentPreloader.preloadMakeupFile(
                makeup, file, (Pair2.ResultHolder) value);
    }
}
