/*
 * Stopwatch whose split always hands out the shared no-op split, recording no timings.
 */
package timing;

import java.util.concurrent.TimeUnit;

final class NoopStopwatch extends Stopwatch {

    NoopStopwatch(String name, TimeUnit unit) {
        super(name, unit);
    }

    @Override
    public Split split() {
        return Stopwatch.NOOP_SPLIT;
    }

}
