/*
 * Base for thread factories whose subclasses decide only the name. newThread asks nextName once
 * per thread and creates the thread unstarted with the given runnable.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;

public abstract class NamedThreadFactory implements ThreadFactory {

    public static ThreadFactory newNumberedFactory(final String prefix) {
        return new NumberedThreadFactory(prefix);
    }

    public static ThreadFactory newFixedNameFactory(final String name) {
        return new FixedNameThreadFactory(name);
    }

    protected abstract String nextName();

    @Override
    public Thread newThread(final Runnable runnable) {
        return new Thread(runnable, nextName());
    }

}
