package com.renvivel.perfectlib;

/**
 * Passes the initialization result, together with the setup, configuration and task captured at
 * creation, to PerfectLib. Input must be a Boolean, or the cast throws.
 */
final class BooleanResultConsumer implements bk.f_2
{
    private final PerfectLib.ModelSetup modelSetup;
    private final Configuration configuration;
    private final com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 task;

    private BooleanResultConsumer(PerfectLib.ModelSetup modelSetup, Configuration configuration,
            com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 task)
    {
        this.modelSetup = modelSetup;
        this.configuration = configuration;
        this.task = task;
    }

    public static bk.f_2 create(PerfectLib.ModelSetup modelSetup, Configuration configuration,
            com.renvivel.thirdparty.com.google.common.util.concurrent.e_2 task)
    {
        return new BooleanResultConsumer(modelSetup, configuration, task);
    }

    @Override
    public void a(Object input)
    {
        PerfectLib.handleInitResult(modelSetup, configuration, task, (Boolean)input);
    }
}
