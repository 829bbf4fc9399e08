package com.renvivel.perfectlib;

final class ResultPresentPredicate implements Functions.Filter
{
    private static final ResultPresentPredicate INSTANCE = new ResultPresentPredicate();
    
    private ResultPresentPredicate()
    {
    }
    
    public static Functions.Filter instance()
    {
        return INSTANCE;
    }
    
    @Override
    public boolean matches(Object object)
    {
        // Keeps only Holder.Optional values that are present; absent ones are filtered out.
        return ((Holder.Optional)object).isPresent();
    }
}
