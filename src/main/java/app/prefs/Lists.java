/*
 * Provides a concatenated list view over several lists and an immutable Integer list built from
 * int values. ConcatList keeps the given lists by reference and recomputes positions on every
 * call, so it reflects later changes to them. get and size walk the lists each time.
 */
package app.prefs;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import com.google.common.collect.ImmutableList;

public final class Lists
{
    public static <E> List<E> concat(final Iterable<? extends List<? extends E>> lists)
    {
        return new ConcatList<>(lists);
    }

    public static List<Integer> listOf(final int... ns)
    {
        final ImmutableList.Builder<Integer> builder = new ImmutableList.Builder<>();
        for (final int e : ns)
        {
            builder.add(e);
        }

        return builder.build();
    }

    /**
     * A helper that concats several list into one.
     */
    @SafeVarargs
    public static <E> List<E> concatLists(final List<? extends E>... lists)
    {
        return Lists.concat(Arrays.asList(lists));
    }

    private static class ConcatList<E> extends AbstractList<E>
    {
        private final Iterable<? extends List<? extends E>> lists;

        public ConcatList(final Iterable<? extends List<? extends E>> lists)
        {
            this.lists = lists;
        }

        @Override
        public E get(final int i)
        {
            if (i < 0)
                throw new IndexOutOfBoundsException("Invalid index " + i);

            int offset = 0;
            for (final List<? extends E> list : lists)
            {
                final int listSize = list.size();
                // The index belongs to the list whose range [offset, offset+size) holds it. With
                // sizes 2 and 3, index 3 maps to get(1) on the second list.
                if (i < offset + listSize)
                    return list.get(i - offset);
                offset += listSize;
            }
            // Past the end, the message reports the total size reached, so index 5 with sizes 2
            // and 3 reports size 5.
            throw new IndexOutOfBoundsException("Invalid index " + i + ", size is " + offset);
        }

        @Override
        public Iterator<E> iterator()
        {
            return new Iterables.ConcatIterator<>(lists);
        }

        @Override
        public int size()
        {
            int result = 0;
            for (final List<? extends E> list : lists)
            {
                result += list.size();
            }
            return result;
        }
    }
}
