package analytics;

import java.util.concurrent.Callable;

/**
 * Stateless singleton. Calling it runs Tracker.initialize and returns that result.
 */
final class FlurryInitCallable implements Callable
{

    private static final FlurryInitCallable instance = new FlurryInitCallable();

    private FlurryInitCallable()
    {

    }

    public static Callable getInstance()
    {
        return instance;
    }

    @Override
    public final Object call()
    {
        return Tracker.initialize();
    }

}
