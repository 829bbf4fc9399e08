package com.renvivel.perfectlib;

final class FailureReporter implements Functions.IoConsumer
{
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 future;

    private FailureReporter(final com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 future)
    {
        this.future = future;
    }

    public static Functions.IoConsumer create(final com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 future)
    {
        return new FailureReporter(future);
    }

    @Override
    public void consume(final Object throwable)
    {
        // Each consumed value must be a Throwable. Every call reports against the same future
        // bound at creation.
        PerfectLib.reportFailure(future, (Throwable)throwable);
    }

}
