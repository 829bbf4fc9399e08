package com.renvivel.perfectlib;

/**
 * Keeps only holders whose value is present. The input must be a Holder.Value.
 */
final class ResultSuccessPredicate2 implements Functions.Filter {
    private static final ResultSuccessPredicate2 instance = new ResultSuccessPredicate2();

    private ResultSuccessPredicate2() {
    }

    public static Functions.Filter getInstance() {
        return instance;
    }

    @Override
    public boolean matches(Object result) {
        return ((Holder.Value) result).isPresent();
    }
}
