/*
 * A consumer tied to one SettableFuture: it hands each error it receives, together with that
 * future, to InitHandler.onImageError.
 */
package app.download;

import com.google.common.util.concurrent.SettableFuture;
import util.function.IoConsumer;

final class ImageErrorConsumer implements IoConsumer {
    private final SettableFuture subject;

    private ImageErrorConsumer(SettableFuture task) {
        subject = task;
    }

    public static IoConsumer create(SettableFuture task) {
        return new ImageErrorConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        InitHandler.onImageError(subject, (Throwable) obj);
    }
}
