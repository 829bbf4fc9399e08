/*
 * Adapts initialization to an RxJava Consumer: the Boolean it receives goes to
 * PerfectLib.onInitialized, together with the model setup, configuration and future captured when
 * the consumer was created.
 */
package com.renvivel.perfectlib;

import io.reactivex.functions.Consumer;
import com.google.common.util.concurrent.SettableFuture;

final class BooleanResultConsumer implements Consumer
{
    private final PerfectLib.ModelSetup modelSetup;
    private final Configuration configuration;
    private final SettableFuture task;

    private BooleanResultConsumer(PerfectLib.ModelSetup modelSetup, Configuration configuration,
            SettableFuture task)
    {
        this.modelSetup = modelSetup;
        this.configuration = configuration;
        this.task = task;
    }

    public static Consumer create(PerfectLib.ModelSetup modelSetup, Configuration configuration,
            SettableFuture task)
    {
        return new BooleanResultConsumer(modelSetup, configuration, task);
    }

    @Override
    public void accept(Object input)
    {
        // Any input that is not a Boolean fails here with ClassCastException before onInitialized
        // runs.
        PerfectLib.onInitialized(modelSetup, configuration, task, (Boolean)input);
    }
}
