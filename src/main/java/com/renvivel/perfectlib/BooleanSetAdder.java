/*
 * Shared stateless singleton, usable as a two-argument callback, that adds the second argument,
 * cast to Boolean, to the first, cast to Set; other argument types throw ClassCastException.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import util.function.IoBiConsumer;

final class BooleanSetAdder implements IoBiConsumer
{
    private static final BooleanSetAdder INSTANCE = new BooleanSetAdder();

    private BooleanSetAdder()
    {
    }

    public static IoBiConsumer getInstance()
    {
        return BooleanSetAdder.INSTANCE;
    }

    @Override
    public void accept(final Object input1, final Object input2)
    {
        ((Set)input1).add(((Boolean)input2));
    }
}
