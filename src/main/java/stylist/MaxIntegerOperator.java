/*
 * Reducer for the progress scan: returns the larger of the accumulated and incoming Integer, so
 * progress never goes backwards; for example 40 then 25 yields 40.
 */
package stylist;

import io.reactivex.functions.BiFunction;

final class MaxIntegerOperator implements BiFunction
{
    private static final MaxIntegerOperator INSTANCE = new MaxIntegerOperator();

    private MaxIntegerOperator()
    {}

    public static BiFunction instance()
    { return INSTANCE;
    }

    @Override
    public Object apply(Object old, Object update)
    {
        final int oldValue = (Integer) old;
        final int newValue = (Integer) update;

        if (newValue > oldValue)
        {
            return newValue;
        }

        return oldValue;
    }
}
