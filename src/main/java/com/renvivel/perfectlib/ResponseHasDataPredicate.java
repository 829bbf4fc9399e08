package com.renvivel.perfectlib;

final class ResponseHasDataPredicate implements Functions.Filter
{
    private static final ResponseHasDataPredicate INSTANCE = new ResponseHasDataPredicate();
    
    private ResponseHasDataPredicate()
    {
    }
    
    public static Functions.Filter instance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object object)
    {
        // Same test as ResultPresentPredicate: true only when the Holder.Optional holds a value.
        return ((Holder.Optional)object).isPresent();
    }
}
