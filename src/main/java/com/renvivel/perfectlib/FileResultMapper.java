/*
 * A ThrowingFunction that captures a map, a key and a DownloadImage.Builder. It maps a downloaded
 * File through HairCareProductFunction.cacheDownloadedFile with those three values and returns the
 * result. An input that is not a File fails the cast with ClassCastException.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.Map;

import download.DownloadImage;
import util.function.ThrowingFunction;

final class FileResultMapper implements ThrowingFunction {

    private final Map map;
    private final String key;
    private final DownloadImage.Builder downloadType;

    private FileResultMapper(Map map, String key, DownloadImage.Builder downloadType) {
        this.map = map;
        this.key = key;
        this.downloadType = downloadType;
    }

    public static ThrowingFunction create(Map map, String key, DownloadImage.Builder downloadType) {
        return new FileResultMapper(map, key, downloadType);
    }

    @Override
    public Object map(Object input) {
        return HairCareProductFunction.cacheDownloadedFile(map, key, downloadType, (File) input);
    }
}
