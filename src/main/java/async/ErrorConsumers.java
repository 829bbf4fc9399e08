/*
 * Exposes one shared IoConsumer that logs every Throwable passed to it.
 */
package async;

import util.function.IoConsumer;

public final class ErrorConsumers {

    public static final IoConsumer<Throwable> onErrorConsumer = new LoggingErrorConsumer();
}
