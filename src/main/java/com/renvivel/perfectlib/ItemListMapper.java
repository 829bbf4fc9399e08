/*
 * Function that holds a List and maps each value to whatever PhotoMakeupInternal.findListItem
 * returns for that list and value.
 */
package com.renvivel.perfectlib;

import java.util.List;
import util.function.ThrowingFunction;

final class ItemListMapper implements ThrowingFunction
{
    private final List list;

    private ItemListMapper(final List list)
    {
        this.list = list;
    }

    public static ThrowingFunction create(final List list)
    {
        return new ItemListMapper(list);
    }

    @Override
    public Object map(final Object t) throws Exception
    {
        // The list is held by reference, so later changes to it affect later lookups.
        return PhotoMakeupInternal.findListItem(list, t);
    }

}
