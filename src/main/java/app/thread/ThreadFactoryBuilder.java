/*
 * Collects an optional priority and a name; build() copies them into a PriorityThreadFactory,
 * which delegates thread creation to a fixed-name or numbered NamedThreadFactory. When a priority
 * was set, each task is wrapped so the new thread applies the priority itself when it starts.
 * Changes to the builder after build() do not affect factories already built.
 */
package app.thread;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

import util.Checks;

public final class ThreadFactoryBuilder {

    public ThreadFactory build() {
        return new PriorityThreadFactory(this);
    }

    public ThreadFactoryBuilder setPriority(final int priority) {
        this.priority = priority;
        hasPriority = true;
        return this;
    }

    /**
     * Does not clear numbered, so after an earlier setNameFormat this name is still used as a
     * counter prefix.
     */
    public ThreadFactoryBuilder setName(final String name) {
        nameFormat = Checks.checkNotEmpty(name);
        return this;
    }

    /**
     * The text is used as a plain prefix followed by a number, not as a format pattern.
     */
    public ThreadFactoryBuilder setNameFormat(final String nameFormat) {
        this.nameFormat = Checks.checkNotEmpty(nameFormat);
        numbered = true;
        return this;
    }

    /**
     * The priority is applied only when setPriority was called, even if its value equals the
     * default.
     */
    private boolean hasPriority;
    private int priority = Process.THREAD_PRIORITY_DEFAULT;
    private String nameFormat;
    private boolean numbered;

    // Sets the thread priority from inside the new thread before running the task.
    private static final class PriorityRunnable implements Runnable {
        private final Runnable delegate;
        private final int priority;

        @Override
        public void run() {
            // setThreadPriority with one argument changes the calling thread. That is why it runs
            // here inside the new thread rather than in the factory.
            Process.setThreadPriority(priority);
            delegate.run();
        }

        private PriorityRunnable(final Runnable delegate, final int priority) {
            this.delegate = delegate;
            this.priority = priority;
        }
    }

    private static final class PriorityThreadFactory implements ThreadFactory {

        private final boolean applyPriority;
        private final int priority;
        private final ThreadFactory delegate;

        @Override
        public Thread newThread(final Runnable runnable) {
            final Runnable runnable1 = applyPriority
                    ? new PriorityRunnable(runnable, priority) : runnable;
            return delegate.newThread(runnable1);
        }

        private PriorityThreadFactory(final ThreadFactoryBuilder builder) {
            applyPriority = builder.hasPriority;
            priority = builder.priority;
            delegate = builder.numbered
                    ? NamedThreadFactory.newNumberedFactory(builder.nameFormat)
                    : NamedThreadFactory.newFixedNameFactory(builder.nameFormat);
        }
    }
}
