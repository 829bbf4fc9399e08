/*
 * A deferred call that, when run, hands the captured MakeupLoader and Pair to
 * MakeupLoader.handlePair.
 */
package app.download;

import android.util.Pair;

final class PairRunnable implements Runnable {
    private final MakeupLoader owner;
    private final Pair pair;

    private PairRunnable(MakeupLoader loader, Pair input) {
        owner = loader;
        pair = input;
    }

    public static Runnable create(MakeupLoader loader, Pair input) {
        return new PairRunnable(loader, input);
    }

    @Override
    public void run() {
        MakeupLoader.handlePair(owner, pair);
    }
}
