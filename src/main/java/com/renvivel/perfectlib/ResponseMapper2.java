package com.renvivel.perfectlib;

final class ResponseMapper2 implements Functions.ThrowingFunction
{
    private final Request2.MakeupState request;

    private ResponseMapper2(Request2.MakeupState request)
    {
        this.request = request;
    }
    
    public static Functions.ThrowingFunction create(Request2.MakeupState request)
    {
        return new ResponseMapper2(request);
    }
    
    @Override
    public Object map(Object object)
    {
        // Combines the MakeupState held here with the incoming one via mergeMakeupState; the held
        // request is passed first.
        return PhotoMakeupInternal.mergeMakeupState(request, (Request2.MakeupState)object);
    }
}
