/*
 * Subscribes to app foreground and background changes, using the TemplateMatcher's context to set
 * up AppStateMonitor. On moving to the foreground it sends a foreground state report on a new
 * thread. On moving to the background it runs background tasks, then pauses and flushes the
 * TemplateMatcher. The constructor adds the listener and unregister removes it.
 */
package challenge.response;

import android.util.Log;

import background.BackgroundTasks;
import events.StateReport;
import support.AppStateMonitor;
import support.SdkLog;

class ForegroundObserver {

    private final SdkLog logger = SdkLog.forTag(ForegroundObserver.class.getSimpleName());

    private AppStateMonitor.Listener listener = new AppStateMonitor.Listener() {
        @Override
        public void onForeground() {
            logger.log(Log.INFO, "moving to foreground");
            // A separate thread keeps StateReport construction off the thread that delivers the
            // callback.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new StateReport(StateReport.Reason.FOREGROUND);
                }
            }).start();
        }

        @Override
        public void onBackground() {
            logger.log(Log.INFO, "moving to background");
            BackgroundTasks.run();
            TemplateMatcher.getInstance().pause();
            TemplateMatcher.getInstance().flush();
        }
    };

    public ForegroundObserver() {
        AppStateMonitor.init(TemplateMatcher.getInstance().getContext()).addListener(listener);
    }

    public synchronized void unregister() {
        AppStateMonitor.getInstance().removeListener(listener);
    }
}
