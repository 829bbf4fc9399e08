/*
 * The iterator for EverythingSet, which has no elements. hasNext always returns false and next
 * always throws NoSuchElementException, which matches the set's size of zero.
 */
package app.prefs;

import java.util.Iterator;
import java.util.NoSuchElementException;

class EmptyIterator implements Iterator<Object> {

    final EverythingSet set;

    EmptyIterator(EverythingSet set) {
        this.set = set;
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        return throwNoSuchElement();
    }

    public String throwNoSuchElement() {
        throw new NoSuchElementException();
    }

}
