/*
 * Builds lazy views that walk several iterables one after another, and copies iterables into
 * collections. concat snapshots the outer sequence into a list, and each iterator call makes a
 * fresh ConcatIterator over that list that skips empty inner iterables. Lists reuses
 * ConcatIterator for its list view.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class Iterables
{
    /**
     * Combines multiple iterables. Not thread safe.
     */
    public static <E> ConcatIterable<E> concat(final Iterable<? extends Iterable<? extends E>> ieeable)
    {
        return new ConcatIterable<>(ieeable);
    }

    public static <E> ConcatIterable<E> concatPair(final Iterable<? extends E> ieeable0, final Iterable<? extends E> ieeable1)
    {
        return concat(Arrays.asList(ieeable0, ieeable1));
    }

    public static <E> void addAllTo(final Collection<? super E> dest, final Iterable<? extends E> src)
    {
        // A Collection is added in one addAll call, and other iterables are added element by
        // element; the resulting contents are the same.
        if (src instanceof Collection)
        {
            //noinspection unchecked
            dest.addAll((Collection<? extends E>)src);
        }
        else
        {
            for (final E object : src)
            {
                dest.add(object);
            }
        }
    }

    public static class ConcatIterable<E> implements Iterable<E>
    {
        private final List<Iterable<? extends E>> iterables = new ArrayList<>();

        private ConcatIterable(final Iterable<? extends Iterable<? extends E>> ieeables)
        {
            // Only the outer sequence is copied; inner iterables are kept by reference, so later
            // changes to them show up in iteration.
            addAllTo(iterables, ieeables);//Perform defensive copy to guard against any mutation later
        }

        @Override
        public Iterator<E> iterator()
        {
            return new ConcatIterator<>(iterables);
        }
    }

    static class ConcatIterator<E> implements Iterator<E>
    {
        /**
         * current supplies the next element and is null once everything is exhausted. lastReturned
         * is kept apart because next may already have moved current past the iterator that
         * produced the returned element, and remove must reach that iterator.
         */
        private Iterator<? extends E> current;
        private Iterator<? extends E> lastReturned;
        private final Iterator<? extends Iterable<? extends E>> outer;

        ConcatIterator(final Iterable<? extends Iterable<? extends E>> arrayListMakeDeepCopy)
        {
            this.outer = arrayListMakeDeepCopy.iterator();
            advance();
        }

        /**
         * Sets next nonempty iterator to current.
         */
        private void advance()
        {
            // For inner iterables [], [], [7] this stops on the third. If all of them are empty,
            // the last one checked is left in current and the next line clears it.
            while (outer.hasNext() && !(current = outer.next().iterator()).hasNext()) { }
            if (current != null && !current.hasNext()) current = null;
        }

        @Override
        public boolean hasNext()
        {
            return current != null && current.hasNext();
        }

        @Override
        public E next()
        {
            if (current == null)
                throw new NoSuchElementException();

            final E element = current.next();
            lastReturned = current;

            if (!current.hasNext())
                advance();

            return element;
        }

        @Override
        public void remove()
        {
            if (lastReturned == null)
                throw new IllegalStateException();

            lastReturned.remove();

            if (current != null && !current.hasNext())
                advance();
        }
    }
}
