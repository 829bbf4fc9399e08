/*
 * Hands each emitted File to SkuDataForProtocol.saveFile with the owner and key fixed at creation,
 * so every file the stream emits is saved under the same key.
 */
package com.renvivel.perfectlib;

import java.io.File;
import io.reactivex.functions.Consumer;

final class FileSaveConsumer implements Consumer {
    private final SkuDataForProtocol owner;
    private final String key;

    private FileSaveConsumer(SkuDataForProtocol owner2, String key2) {
        this.owner = owner2;
        this.key = key2;
    }

    public static Consumer create(SkuDataForProtocol owner2, String key2) {
        return new FileSaveConsumer(owner2, key2);
    }

    @Override
    public void accept(Object file) {
        SkuDataForProtocol.saveFile(this.owner, this.key, (File) file);
    }
}
