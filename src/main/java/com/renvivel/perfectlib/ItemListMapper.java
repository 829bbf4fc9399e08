package com.renvivel.perfectlib;

import java.util.List;

final class ItemListMapper implements Functions.ThrowingFunction
{
    private final List list;

    private ItemListMapper(final List list)
    {
        this.list = list;
    }

    public static Functions.ThrowingFunction create(final List list)
    {
        return new ItemListMapper(list);
    }

    @Override
    public Object map(final Object t) throws Throwable
    {
        // The list is bound at creation and searched with each incoming value. The value is passed
        // without a cast.
        return PhotoMakeupInternal.findListItem(list, t);
    }

}
