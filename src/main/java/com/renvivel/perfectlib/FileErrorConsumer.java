package com.renvivel.perfectlib;

import java.io.File;
import util.function.IoConsumer;

/**
 * Error path: each Throwable goes to HairColorSurveyManager.handleDownloadFailure with the file fixed at
 * creation.
 */
final class FileErrorConsumer implements IoConsumer {

    private final File file;

    private FileErrorConsumer(File _file) {
        file = _file;
    }

    public static IoConsumer create(File _file) {
        return new FileErrorConsumer(_file);
    }

    @Override
    public void consume(Object _object) {
        HairColorSurveyManager.handleDownloadFailure(file, (Throwable) _object);
    }

}
