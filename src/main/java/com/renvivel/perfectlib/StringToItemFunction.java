package com.renvivel.perfectlib;

/**
 * Builds a new download task for every String it maps. The shared instance holds no state.
 */
final class StringToItemFunction implements Functions.ThrowingFunction {

    private static final StringToItemFunction INSTANCE = new StringToItemFunction();

    private StringToItemFunction() {}

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object _object) {
        return new Downloads.ImageDownloader.ImageDownloadTask((String) _object);
    }

}
