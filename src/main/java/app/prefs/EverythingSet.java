/*
 * A set whose membership tests return true for any object or collection, while it iterates nothing
 * and reports size zero. Mutators are inherited from AbstractSet, so add throws
 * UnsupportedOperationException.
 */
package app.prefs;

import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;

final class EverythingSet extends AbstractSet<Object> {

    @Override
    public Iterator<Object> iterator() {
        return new EmptyIterator(this);
    }

    @Override
    public int size() {
        return 0;
    }

    @Override
    public boolean contains(Object o) {
        return true;
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return true;
    }

}
