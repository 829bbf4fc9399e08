package com.renvivel.perfectlib;

import java.util.List;

/**
 * Tests each String against the names list captured at creation. The list is kept by reference.
 */
final class LookNameFilter implements Holder.Predicate {

    private final List names;

    private LookNameFilter(List _names) {
        names = _names;
    }

    public static Holder.Predicate create(List _names) {
        return new LookNameFilter(_names);
    }

    @Override
    public boolean matches(Object _object) {
        return LookHandler.access$6000(names, (String) _object);
    }

}
