/*
 * Routes request creation and tag-based task handling through one shared DownloadExecutor. The
 * executor is built lazily, on first use, through the nested holder class, whose initialization
 * the JVM runs once even when several threads reach it together.
 */
package app.download2;

import download2.DownloadExecutor;
import download2.DownloadRequest;
import java.util.Collection;
import app.thread.NamedThreadFactory;

final class DownloadExecutors {
    static Collection<Runnable> takeTasks(final Object tag) {
        return getExecutor().cancelTag(tag);
    }

    static DownloadRequest getScheduler() {
        return getExecutor().newRequest();
    }

    static void submitTasks(final Collection<Runnable> tasks) {
        getExecutor().restoreTasks(tasks);
    }

    private static DownloadExecutor getExecutor() {
        return ExecutorHolder.executor;
    }

    private static final class ExecutorHolder {
        static final DownloadExecutor executor = new DownloadExecutor(8, NamedThreadFactory.newFixedNameFactory("MultipartDownloader"));
    }
}
