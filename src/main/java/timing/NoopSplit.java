/*
 * Split that measures nothing: stop returns zero and close does nothing.
 */
package timing;

final class NoopSplit implements Stopwatch.Split {
    @Override
    public long stop() {
        return 0;
    }
    @Override
    public void close() {
        // nothing
    }
}
