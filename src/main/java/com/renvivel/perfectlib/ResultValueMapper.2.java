package com.renvivel.perfectlib;

/**
 * Stateless shared instance. It unwraps a Holder.Optional into its value.
 */
final class ResultValueMapper implements Functions.ThrowingFunction {
    private static final ResultValueMapper INSTANCE = new ResultValueMapper();

    private ResultValueMapper() {
    }

    public static Functions.ThrowingFunction getInstance() {
        return INSTANCE;
    }

    @Override
    public Object map(Object o) {
        return ((Holder.Optional) o).value();
    }
}
