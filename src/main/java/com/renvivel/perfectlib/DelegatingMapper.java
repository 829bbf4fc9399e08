package com.renvivel.perfectlib;

/**
 * Binds the handler and makeup state so each upstream value is processed with both. The value
 * itself is passed without a cast.
 */
final class DelegatingMapper implements Functions.ThrowingFunction
{
    private final PhotoMakeupInternal handler;
    private final Request2.MakeupState source;

    private DelegatingMapper(final PhotoMakeupInternal handler, final Request2.MakeupState source)
    {
        this.handler = handler;
        this.source = source;
    }

    public static Functions.ThrowingFunction create(final PhotoMakeupInternal handler, final Request2.MakeupState source)
    {
        return new DelegatingMapper(handler, source);
    }

    @Override
    public Object map(final Object i) throws Throwable
    {
        return PhotoMakeupInternal.processWithSource(handler, source, i);
    }

}
