/*
 * Defers reading a file: each call() passes the File given at creation to ApplyRecorder.readAll
 * and returns its result, so every call reads again.
 */
package com.renvivel.perfectlib;

import java.io.File;
import java.util.concurrent.Callable;

final class FileCallable implements Callable {
    private final File file;

    private FileCallable(File file) {
        this.file = file;
    }

    public static Callable create(File file) {
        return new FileCallable(file);
    }

    @Override
    public Object call() {
        return ApplyRecorder.readAll(file);
    }
}
