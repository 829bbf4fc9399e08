/*
 * Stateless shared function that wraps each String in a new ImageDownloader.ImageDownloadTask, so
 * a sequence of strings can be mapped into download tasks.
 */
package com.renvivel.perfectlib;

import app.download.ImageDownloader;
import util.function.ThrowingFunction;

final class StringToItemFunction implements ThrowingFunction {

    private static final StringToItemFunction INSTANCE = new StringToItemFunction();

    private StringToItemFunction() {}

    public static ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return new ImageDownloader.ImageDownloadTask((String) _object);
    }

}
