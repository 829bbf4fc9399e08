/*
 * Rx Function that keeps a MakeupLoader and a pair, and passes each incoming Object[] together
 * with them to MakeupLoader.combineResults. Input that is not an Object[] fails the cast.
 */
package app.download;

import android.util.Pair;

import io.reactivex.functions.Function;

/*package*/ final class PairMapper implements Function {
    private final MakeupLoader owner;
    private final Pair pair;

    private PairMapper(MakeupLoader owner, Pair pair) {
        this.owner = owner;
        this.pair = pair;
    }

    public static Function create(MakeupLoader owner, Pair pair) {
        return new PairMapper(owner, pair);
    }

    @Override
    public Object apply(Object in) {
        return MakeupLoader.combineResults(owner, pair, (Object[]) in);
    }
}
