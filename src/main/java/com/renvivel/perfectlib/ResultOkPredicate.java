package com.renvivel.perfectlib;

/**
 * Keeps only holders whose value is present. The input must be a Holder.Value.
 */
final class ResultOkPredicate implements Functions.Filter {
    private static final ResultOkPredicate instance = new ResultOkPredicate();

    private ResultOkPredicate() {
    }

    public static Functions.Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object result) {
        return ((Holder.Value) result).isPresent();
    }
}
