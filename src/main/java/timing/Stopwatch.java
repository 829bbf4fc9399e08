/*
 * Collects timings of repeated intervals. Each split captures System.nanoTime when created;
 * stopping it adds the raw interval to a nanosecond total, updates the count and the min and max
 * in the chosen unit, and passes the stopwatch to its listener, which by default prints a debug
 * log line tagged with the name. createIfEnabled hands back the shared NOOP when disabled, so
 * callers can time unconditionally.
 */
package timing;

import android.util.Log;
import android.util.LogPrinter;
import android.util.Printer;

import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;

import util.Checks;

/**
 * Represents performance measurements.
 *
 */
public class Stopwatch {
    public static final Stopwatch NOOP = new NoopStopwatch(null, null);
    static final Split NOOP_SPLIT = new NoopSplit();
    @Nonnull
    private final TimeUnit unit;
    @Nonnull
    private final String name;
    private long totalNanos;
    private long count;
    /**
     * Start at the extremes so the first split sets both; before any split getMin is
     * Long.MAX_VALUE and getMax is Long.MIN_VALUE.
     */
    private long min = Long.MAX_VALUE, max = Long.MIN_VALUE;
    @Nonnull
    private Listener listener;

    /**
     * TimeUnit.convert truncates, so 1.6 ms held in nanoseconds becomes 1 when the unit is
     * milliseconds.
     */
    private long toUnit(long nanos) {
        return unit.convert(nanos, TimeUnit.NANOSECONDS);
    }

    public static Stopwatch create(String name, TimeUnit unit) {
        return new Stopwatch(name, unit);
    }

    public static Stopwatch createIfEnabledMillis(boolean enabled, String name) {
        return createIfEnabled(enabled, name, TimeUnit.MILLISECONDS);
    }

    public static Stopwatch createIfEnabled(boolean enabled, String name, TimeUnit unit) {
        return enabled ? Stopwatch.create(name, unit) : NOOP;
    }

    public Split split() {
        return new RunningSplit();
    }

    public long getMin() {
        return min;
    }

    public long getMax() {
        return max;
    }

    public long getTotal() {
        return toUnit(totalNanos);
    }

    public long getCount() {
        return count;
    }

    /**
     * Averages the summed nanoseconds, rounds, then converts; e.g. two 1.6 ms splits give
     * round(3,200,000 / 2) = 1,600,000 ns, so 1 ms, while getTotal gives 3 and min and max are
     * each 1; with no splits it returns 0.
     */
    public long getAverage() {
        return count <= 0 ? 0 : toUnit(Math.round(totalNanos / (double) count));
    }

    Stopwatch(String name, TimeUnit unit) {
        this.name = name;
        this.unit = unit;
        this.listener = new LogListener(new LogPrinter(Log.DEBUG, name));
    }

    public interface Split extends AutoCloseable {
        long stop();

        @Override
        void close();

    }

    /**
     * Writes brief information to a printer.
     */
    private static class LogListener implements Listener {
        @Nonnull
        private final Printer printer;

        protected LogListener(@Nonnull Printer printer) {
            this.printer = Checks.notNull(printer);
        }

        @Override
        public final void onSplit(@Nonnull Stopwatch stopwatch, long lastIntervalTotal) {
            // Called after count is incremented, so the number includes this split, e.g. "#2
            // elapsed:1 total:3 avg/min/max:1/1/1".
            String text = "#" + stopwatch.getCount() +
                            " elapsed:" + lastIntervalTotal +
                            " total:" + stopwatch.getTotal() +
                            " avg/min/max:" + stopwatch.getAverage() + "/" + stopwatch.getMin() + "/" + stopwatch.getMax();
            printer.println(text);
        }
    }

    /**
     * Allows reporting of individual splits.
     */
    public interface Listener {
        void onSplit(@Nonnull Stopwatch stopwatch, long lastTotal);
    }

    private class RunningSplit implements Split {
        private long startNanos = System.nanoTime();

        public long stop() {
            assert startNanos >= 0;

            long interval = System.nanoTime() - startNanos;
            // -1 marks the split as stopped, which close checks, so try-with-resources after an
            // explicit stop does not count the interval twice.
            startNanos = -1;
            totalNanos += interval;

            final long newTotal = Stopwatch.this.toUnit(interval);

            if (min > newTotal) {
                min = newTotal;
            }

            if (max < newTotal) {
                max = newTotal;
            }

            count++;

            listener.onSplit(Stopwatch.this, newTotal);
            return newTotal;
        }

        @Override
        public void close() {
            if (startNanos >= 0) {
                stop();
            }
        }
    }
}
