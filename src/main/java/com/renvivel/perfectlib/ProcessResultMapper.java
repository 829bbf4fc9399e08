package com.renvivel.perfectlib;

/**
 * Same unwrapping as ResultValueMapper: returns the value held by a Holder.Optional.
 */
final class ProcessResultMapper implements Functions.ThrowingFunction {
    private static final ProcessResultMapper INSTANCE = new ProcessResultMapper();

    private ProcessResultMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((Holder.Optional) o).value();
    }
}
