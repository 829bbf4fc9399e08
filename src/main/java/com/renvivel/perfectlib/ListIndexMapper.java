/*
 * Function that maps an Integer index to the element at that position in the list bound at
 * creation.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ListIndexMapper implements ThrowingFunction
{
    private final List list;

    private ListIndexMapper(List list)
    {
        this.list = list;
    }

    public static ThrowingFunction create(final List list)
    {
        return new ListIndexMapper(list);
    }

    @Override
    public Object map(final Object index)
    {
        // An index outside the list's range throws IndexOutOfBoundsException under the List
        // contract, and a null index throws NullPointerException when it is unboxed.
        return list.get(((Integer)index).intValue());
    }

}
