package app.download;

import com.renvivel.thirdparty.com.google.common.util.concurrent.e_2;
import util.function.IoConsumer;

/**
 * Error callback for image downloads. The Throwable is passed with the captured task to
 * onImageError.
 */
final class ImageErrorConsumer implements IoConsumer {
    private final e_2 subject;

    private ImageErrorConsumer(e_2 task) {
        subject = task;
    }

    public static IoConsumer create(e_2 task) {
        return new ImageErrorConsumer(task);
    }

    @Override
    public void consume(Object obj) {
        InitHandler.onImageError(subject, (Throwable) obj);
    }
}
