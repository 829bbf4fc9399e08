/*
 * Runnable that reports one event. It first blocks until Tracker.initTask finishes, then returns
 * if tracking is disabled. Otherwise it logs the call and passes the name, the separately supplied
 * params and the priority to EventTracker.record, and flushes when a config flag requires it.
 */
package analytics;

import app.concurrent.FutureUtils;
import app.prefs.Logger;
import com.renvivel.perfectlib.internal.DebugConfig;
import stylist.SdkIniConfig;
import tracking.EventTracker;

import java.util.Map;

final class EventRecorder implements Runnable
{
    final AnalyticsEvent event;
    final Map params;

    EventRecorder(AnalyticsEvent event, Map map)
    {
        this.event = event;
        this.params = map;
    }

    @Override
    public void run()
    {
        // Blocks the calling thread, so it should run off the thread that queued the event.
        FutureUtils.waitFor(Tracker.initTask);
        if (Tracker.isDisabled())
            return;
        else
        {
            Logger.log("CLFlurryAgentHelper", (new StringBuilder()).append("recordEvent (UMA) name=").append(this.event.getName()).append(", Parameters is ").append(this.params).append(", Count: ").append(this.event.getPriority()).toString());
            EventTracker.record(this.event.getName(), this.params, this.event.getPriority());
            // A flush is forced when either the SDK ini setting or the debug flag is set.
            // Otherwise flushing is left to EventTracker.
            if (SdkIniConfig.getInstance().isAlwaysFlushCountly() || DebugConfig.current.flushCountly)
                EventTracker.flush();
            return;
        }
    }
}
