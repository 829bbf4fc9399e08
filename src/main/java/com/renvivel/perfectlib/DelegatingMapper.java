/*
 * Function that binds a PhotoMakeupInternal and a MakeupState at creation; for each mapped value
 * it passes all three to PhotoMakeupInternal.processWithSource.
 */
package com.renvivel.perfectlib;

import app.makeup.state.MakeupState;
import util.function.ThrowingFunction;

final class DelegatingMapper implements ThrowingFunction
{
    private final PhotoMakeupInternal handler;
    private final MakeupState source;

    private DelegatingMapper(final PhotoMakeupInternal handler, final MakeupState source)
    {
        this.handler = handler;
        this.source = source;
    }

    public static ThrowingFunction create(final PhotoMakeupInternal handler, final MakeupState source)
    {
        return new DelegatingMapper(handler, source);
    }

    @Override
    public Object map(final Object i) throws Exception
    {
        // The input is passed on uncast, so only processWithSource checks its type, and anything
        // that call throws propagates out of map.
        return PhotoMakeupInternal.processWithSource(handler, source, i);
    }

}
