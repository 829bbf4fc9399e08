/*
 * Filter that decides each String's match by calling LookHandler.access$6000 with a list of names
 * fixed at creation; the list is held by reference, not copied.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.Filter;

final class LookNameFilter implements Filter {

    private final List names;

    private LookNameFilter(List _names) {
        names = _names;
    }

    public static Filter create(List _names) {
        return new LookNameFilter(_names);
    }

    @Override
    public boolean matches(Object _object) {
        return LookHandler.access$6000(names, (String) _object);
    }

}
