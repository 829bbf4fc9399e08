/*
 * Wraps one VtoPattern.PatternMajor so that VtoPattern.PatternMajor.queryPaletteInfos runs for it
 * only when call() is invoked, returning that query's result to the caller.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class VtoPatternCallable implements Callable {
    private final VtoPattern.PatternMajor pattern;

    private VtoPatternCallable(VtoPattern.PatternMajor pattern) {
        this.pattern = pattern;
    }

    public static Callable create(VtoPattern.PatternMajor pattern) {
        return new VtoPatternCallable(pattern);
    }

    @Override
    public Object call() {
        return VtoPattern.PatternMajor.queryPaletteInfos(pattern);
    }
}
