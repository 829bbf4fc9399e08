/*
 * Routes the errors it is given: an OnErrorNotImplementedException or MissingBackpressureException
 * goes to the current thread's uncaught-exception handler. Other errors are unwrapped one level,
 * and IOException and InterruptedException are then dropped silently. Anything left is logged.
 */
package async;

import app.prefs.Logger;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.UndeliverableException;
import util.function.IoConsumer;

import java.io.IOException;
import java.net.SocketException;
import java.util.concurrent.ExecutionException;

public final class ErrorHandler implements IoConsumer<Throwable> {

    private static boolean isUndeliverable(Throwable error) {
        return (error instanceof OnErrorNotImplementedException) || (error instanceof MissingBackpressureException);
    }

    private static Throwable unwrap(Throwable error) {
        // Only one level is removed, so an ExecutionException inside an UndeliverableException
        // stays wrapped and gets logged. A wrapper with no cause yields null, which fails every
        // instanceof check below and is logged.
        return ((error instanceof UndeliverableException)) || ((error instanceof ExecutionException)) ? error.getCause() : error;
    }

    @Override
    public void consume(Throwable error) {
        // Checked before unwrapping, so only an OnErrorNotImplementedException or a
        // MissingBackpressureException passed in directly
        // reaches the thread's uncaught-exception handler. One inside a wrapper is unwrapped and
        // just logged.
        if (isUndeliverable(error)) {
            Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new UndeliverableWrapper(error));
            return;
        }

        error = unwrap(error);
        if ((error instanceof SocketException)) {
            return;
        }
        if ((error instanceof IOException)) {
            return;
        }
        if ((error instanceof InterruptedException)) {
            return;
        }

        Logger.error("ErrorHandler", "Unhandled exception. Log for debugging.", new UndeliverableWrapper(error));
    }

    /**
     * Carries the real error as its cause, so the log and the uncaught handler see this class
     * first with the original error beneath it.
     */
    private static class UndeliverableWrapper extends RuntimeException {

        UndeliverableWrapper(Throwable error) {
            super(error);
        }
    }
}
