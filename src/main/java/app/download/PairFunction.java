/*
 * Maps an android Pair through InitHandler.mapPair, passing along the boolean fixed when the
 * function was created.
 */
package app.download;

import android.util.Pair;
import util.function.ThrowingFunction;

final class PairFunction implements ThrowingFunction {
    private final boolean flag;

    private PairFunction(boolean tagFlag) {
        flag = tagFlag;
    }

    public static ThrowingFunction create(boolean tagFlag) {
        return new PairFunction(tagFlag);
    }

    @Override
    public Object map(Object obj) {
        return InitHandler.mapPair(flag, (Pair) obj);
    }
}
