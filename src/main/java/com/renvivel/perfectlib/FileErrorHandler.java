/*
 * An IoConsumer bound to one file; it casts each received input to Throwable and passes it,
 * together with that file, to HairCareSurvey.handleFileError.
 */
package com.renvivel.perfectlib;

import java.io.File;

import util.function.IoConsumer;

final class FileErrorHandler implements IoConsumer {

    private final File file;

    private FileErrorHandler(File file) {
        this.file = file;
    }

    public static IoConsumer create(File file) {
        return new FileErrorHandler(file);
    }

    @Override
    public void consume(Object input) {
        HairCareSurvey.handleFileError(file, (Throwable) input);
    }
}
