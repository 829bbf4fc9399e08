package com.renvivel.perfectlib;

/**
 * Stateless shared filter over String items, decided by ContentPreloader.access$6700.
 */
final class StringPredicate implements Functions.Filter {

    private static final StringPredicate INSTANCE = new StringPredicate();

    private StringPredicate() {}

    public static Functions.Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object _object) {
        return ContentPreloader.access$6700((String) _object);
    }

}
