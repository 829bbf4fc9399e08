/*
 * Merges each incoming MakeupState with the request MakeupState fixed at construction through
 * PhotoMakeupInternal.mergeMakeupState.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class ResponseMapper2 implements ThrowingFunction
{
    private final MakeupState request;

    private ResponseMapper2(MakeupState request)
    {
        this.request = request;
    }
    
    public static ThrowingFunction create(MakeupState request)
    {
        return new ResponseMapper2(request);
    }
    
    @Override
    public Object map(Object object)
    {
        // The fixed request goes first and the incoming state second; the input must be a
        // MakeupState.
        return PhotoMakeupInternal.mergeMakeupState(request, (MakeupState)object);
    }
}
