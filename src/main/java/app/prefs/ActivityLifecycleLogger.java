/*
 * Writes one debug log line for each of the seven activity lifecycle callbacks the Android
 * platform delivers, naming the event and the activity's string form. It does nothing else, and it
 * receives calls only after being registered with an Application.
 */
package app.prefs;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks
{
    /**
     * One fixed tag is shared by every line, so all lifecycle events can be filtered together in
     * the log.
     */
    private final String tag = "ActivityLifecycle";

    @Override
    public void onActivityCreated(final Activity activity, final Bundle bundle)
    {
        Logger.debug(tag, "onActivityCreated " + activity);
    }

    @Override
    public void onActivityDestroyed(final Activity activity)
    {
        Logger.debug(tag, "onActivityDestroyed " + activity);
    }

    @Override
    public void onActivityPaused(final Activity activity)
    {
        Logger.debug(tag, "onActivityPaused " + activity);
    }

    @Override
    public void onActivityResumed(final Activity activity)
    {
        Logger.debug(tag, "onActivityResumed " + activity);
    }

    @Override
    public void onActivitySaveInstanceState(final Activity activity, final Bundle bundle)
    {
        // Only the activity is logged here; the saved-state Bundle is ignored.
        Logger.debug(tag, "onActivitySaveInstanceState " + activity);
    }

    @Override
    public void onActivityStarted(final Activity activity)
    {
        Logger.debug(tag, "onActivityStarted " + activity);
    }

    @Override
    public void onActivityStopped(final Activity activity)
    {
        Logger.debug(tag, "onActivityStopped " + activity);
    }
}
