package stylist;

final class MaxIntegerOperator implements bk.c_2
{
    private static final MaxIntegerOperator INSTANCE = new MaxIntegerOperator();

    private MaxIntegerOperator()
    {}

    public static bk.c_2 instance()
    { return INSTANCE;
    }

    /**
     * This keeps the larger value. For example, old 40 and update 30 give 40. Both arguments must
     * be Integer.
     */
    @Override
    public Object a(Object old, Object update)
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
