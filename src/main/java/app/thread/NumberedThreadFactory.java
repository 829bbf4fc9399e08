/*
 * Names threads with the prefix plus a counter starting at 0, e.g. "io-" gives "io-0", then
 * "io-1".
 */
package app.thread;

import java.util.concurrent.atomic.AtomicInteger;

class NumberedThreadFactory extends NamedThreadFactory {

    final String prefix;

    NumberedThreadFactory(final String prefix) {
        this.prefix = prefix;
    }

    /**
     * Atomic, so threads created concurrently never share a number.
     */
    private final AtomicInteger counter = new AtomicInteger();

    @Override
    protected String nextName() {
        return prefix + counter.getAndIncrement();
    }
}
