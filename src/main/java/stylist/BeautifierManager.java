/*
 * Runs makeup effects on a source image buffer through the engine and reports progress and
 * results. applyEffect queues a BeautifierTask on a single-thread executor; its background step
 * renders into a bitmap while a handler thread polls the engine every 100 ms and feeds a progress
 * stream that only rises and ends at 100. Afterwards the chosen bitmap and success flag are
 * written into the BeautifierSetting, and registered BeautifierListeners get onStart from
 * onPostExecute. The beautifying flag and result updates are guarded by the manager's monitor.
 */
package stylist;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import app.prefs.EventBus;
import app.prefs.Logger;

import app.makeup.state.MakeupEffect;
import app.thread.NamedThreadFactory;
import com.renvivel.perfectlib.jniproxy.ImageBuffer;
import makeup.bridge.BitmapBridge;
import makeup.bridge.MakeupModelProcessor;
import trace.Tracer;
import stylist.BeautifierSetting.BitmapSourceType;
import venus.ImageBufferWrapper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

/**
 * Manages beauty application on a bitmap.
 */
public final class BeautifierManager
{
    /** Runs beautifier tasks one at a time. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(NamedThreadFactory.newFixedNameFactory("BeautifierManager"));

    /**
     * Shared by every task for progress polling; it is started in the constructor because a
     * HandlerThread's getLooper returns null until the thread runs, and each task builds its
     * Handler from that looper.
     */
    private final HandlerThread queryThread = new HandlerThread("QueryVenusProgressThread");

    private final EventBus listeners = new EventBus();

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    /**
     * True while a task is between reading its source buffer and handing back its output buffer;
     * written under the manager's monitor.
     */
    private boolean beautifying;

    /**
     * Counts tasks that have passed onPreExecute but not yet onResult.
     */
    private int runningTasks;

    // ------------------
    // static init
    // ------------------

    public static BeautifierManager getInstance()
    { return InstanceHolder.INSTANCE;
    }

    /**
     * Holder class: INSTANCE is built on the first getInstance call, and class initialization
     * makes that happen once.
     */
    private static class InstanceHolder
    {
        private static final BeautifierManager INSTANCE = new BeautifierManager();
    }

    // ------------------
    // life cycle
    // ------------------

    public BeautifierManager()
    {
        Tracer.Section section = Tracer.begin("BeautifierManager", " - construct BeautifierManager");
        queryThread.start();
        section.close();
    }

    // ------------------
    // public methods
    // ------------------

    public Observable<Integer> applyEffect(final MakeupEffect effect, final BeautifierSetting setting)
    {
        // Each call gets its own task and progress stream; the single-thread executor runs tasks
        // one after another in submission order, so a later effect waits for earlier ones. The
        // effect is the only argument, read back as effects[0].
        final BeautifierTask task = new BeautifierTask(setting);
        task.executeOnExecutor(executor, effect);

        // Returned at once, before the render runs; values arrive on the io scheduler.
        return task.getProgressObservable();
    }

    public void addListener(final BeautifierListener beautificationListener)
    {
        listeners.register(BeautifierListener.class, beautificationListener);
    }

    public void cancel()
    {
        cancelled.set(true);
    }

    public void removeListener(final BeautifierListener beautificationListener)
    {
        listeners.unregister(BeautifierListener.class, beautificationListener);
    }

    // ------------------
    // static utils
    // ------------------

    private static void setResultBitmap(final BeautifierSetting setting,
                                        final BitmapSource bitmapSource)
    {
        // A missing or disabled setting keeps whatever bitmap it already had.
        if (setting == null || !setting.isEnabled())
        {
            return;
        }

        // When the source type has no bitmap, the setting's bitmap is cleared to null rather than
        // left as before.
        Bitmap bitmap = null;
        if (setting.getSource() == BitmapSourceType.VENUS && bitmapSource.getVenusBitmap() != null)
        {
            bitmap = bitmapSource.getVenusBitmap();
        }
        else

        if (setting.getSource() == BitmapSourceType.ACCESSORY && bitmapSource.getAccessoryBitmap() != null)
        {
            bitmap = bitmapSource.getAccessoryBitmap();
        }

        setting.setBitmap(bitmap);
    }

    // ------------------
    // UI events
    // ------------------

    private void notifyStart(final BeautifierSetting setting)
    {
        // Hands the bus a ListenerNotifier so each registered BeautifierListener receives onStart
        // with this setting.
        listeners.subscribe(BeautifierListener.class, new ListenerNotifier(this, setting));
    }

    // ------------------
    // apply effects
    // ------------------

    private abstract class AbstractBeautifierTask extends ProgressAsyncTask<Boolean>
    {
        AbstractBeautifierTask(BeautifierSetting setting)
        { super(setting, queryThread);
        }

        @Override
        protected final Boolean doInBackground(MakeupEffect... effects)
        {
            Tracer.Section taskSection = Tracer.begin("BeautifierManager", "AbstractBeautifierTask::doInBackground");
            Tracer.Section applySection = Tracer.begin("BeautifierManager", "AbstractBeautifierTask::apply");
            boolean value = false;
            try
            {
                // Any Throwable, including the IllegalStateException for a missing buffer, is
                // logged and leaves the result false.
                value = applyEffect(effects[0]);
            }
            catch (Throwable x)
            {
                Logger.error("BeautifierManager", "Venus failed to apply effect", x);
            }
            finally
            {
                // Stopping first removes pending polls so no tick publishes after the stream is
                // finished.
                stopProgress();

                // guarantee that progress will end even if the effect application failed
                finishProgress();
            }
            applySection.close();

            Tracer.Section resultSection = Tracer.begin("BeautifierManager", "AbstractBeautifierTask::prepareTaskInfoResultBuffer");
            // Runs after the progress stream has completed, so observers may see 100 before the
            // setting holds its bitmap.
            setResultBitmap(setting, getBitmapSource());
            resultSection.close();

            taskSection.close();
            return value;
        }

        protected void onResult(final Boolean result)
        {
            // Same monitor that applyEffect takes around the beautifying flag.
            synchronized (BeautifierManager.this)
            {
                setting.setApplied(result);

                notifyStart(setting);
            }
        }

        abstract BitmapSource getBitmapSource();

        abstract boolean applyEffect(MakeupEffect effect);
    }

    class BeautifierTask extends AbstractBeautifierTask
    {
        /**
         * Written by applyEffect on the executor thread and read back through BitmapSourceAdapter.
         */
        Bitmap bitmap;

        BeautifierTask(BeautifierSetting setting)
        { super(setting);
        }

        @Override
        final BitmapSource getBitmapSource()
        {
            return new BitmapSourceAdapter(this);
        }

        @Override
        protected void onPreExecute()
        {
            runningTasks++;
        }

        @Override
        protected void onResult(final Boolean result)
        {
            // Decremented before listeners are notified.
            runningTasks--;

            super.onResult(result);
        }

        @Override
        protected void onPostExecute(final Boolean result)
        {
            // AsyncTask calls this on the main thread, so listener callbacks run there.
            onResult(result);
        }

        @Override
        boolean applyEffect(final MakeupEffect effect)
        {
            Tracer.Section applySection = Tracer.begin("BeautifierManager", "BeautifierTask::apply(BeautifierSetting)");

            synchronized (BeautifierManager.this)
            {
                beautifying = true;
            }

            Tracer.Section bufferSection = Tracer.begin("BeautifierManager", "get mSrcImageBufferWrapper");
            // A setting built without setBuffer or setSourceImage fails here, which doInBackground
            // turns into a false result.
            ImageBufferWrapper srcVenus = setting.getVenusBuffer();

            if (srcVenus == null)
            {
                throw new IllegalStateException("srcBuffer == null");
            }
            bufferSection.close();

            ImageBuffer src = srcVenus.getImageBuffer();

            Tracer.Section bitmapSection = Tracer.begin("BeautifierManager", "ImageBufferBridge.newBitmap(srcVenus)");
            // dst comes from this bitmap via attachAndSwap and is given back with swapAndRelease
            // after the engine writes it; this bitmap is what the VENUS source later returns.
            bitmap = BitmapBridge.exportBitmap(src);
            bitmapSection.close();

            ImageBuffer dst = BitmapBridge.attachAndSwap(bitmap);

            // Accessory settings query the engine's accessory state both before and after the
            // render.
            if (setting.isAccessory())
            {
                engine.queryAccessoryState();
            }

            // Polling covers only the engine call; doInBackground calls stopProgress again, which
            // just clears the flag and callbacks a second time.
            startProgress();

            Tracer.Section imageSection = Tracer.begin("BeautifierManager", "VENUS_PROXY.GetMakeupImage");
            final boolean ret = engine.getMakeupImage(src, dst, effect.effectSetting);
            imageSection.close();

            stopProgress();

            if (setting.isAccessory())
            {
                engine.queryAccessoryState();
            }

            // The alpha channel is cleared before the buffer is swapped back.
            dst.clearAlphaChannel();

            BitmapBridge.swapAndRelease(dst);

            synchronized (BeautifierManager.this)
            {
                beautifying = false;
            }

            applySection.close();

            return ret;
        }
    }

    /**
     * Polls the engine's progress on a separate handler thread and publishes it.
     */
    abstract static class ProgressAsyncTask<RESULT> extends AsyncTask<MakeupEffect, Void, RESULT>
    {
        /**
         * Starts at 1 and the constructor pushes 0, so a subscriber first receives the latest of
         * these; serialized because polls publish from the query thread while finishProgress
         * publishes from the executor thread.
         */
        final Subject<Integer>      progressSubject = BehaviorSubject.createDefault(1).toSerialized();

        /**
         * scan keeps the running maximum and distinctUntilChanged drops repeats: readings 30, 20,
         * 50 become 30, 30, 50 after scan and 30, 50 downstream. hide keeps callers from casting
         * back to the subject.
         */
        private final Observable<Integer> progressObservable = progressSubject
                .observeOn(Schedulers.io())
                .scan(MaxIntegerOperator.instance())
                .distinctUntilChanged()
                .hide();

        final BeautifierSetting setting;

        /**
         * Fetched when the task is constructed, on the thread calling applyEffect.
         */
        final MakeupModelProcessor engine = EngineProvider.get();

        private final Runnable tickRunnable = ProgressRunnable.of(this);

        private final Handler handler;

        /**
         * Volatile because the executor thread writes it and ProgressRunnable reads it on the
         * query thread.
         */
        volatile boolean running;

        ProgressAsyncTask(BeautifierSetting setting, HandlerThread thread)
        {
            this.setting = setting;
            this.progressSubject.onNext(0);
            // Polls are posted to the shared query thread, not the executor thread.
            this.handler = new Handler(thread.getLooper());
        }

        /**
         * Posts the next poll 100 ms from now.
         */
        final void scheduleUpdate()
        { handler.postDelayed(tickRunnable, 100);
        }

        final void setProgress(int value)
        { progressSubject.onNext(value);
        }

        final Observable<Integer> getProgressObservable()
        { return progressObservable;
        }

        final void startProgress()
        {
            // Resets the engine's counter before the render; a failed reset is only logged and
            // polling still starts.
            final boolean status = engine.resetGetMakeupImageProgress();

            if (status != true)
            {
                Logger.warn("BeautifierManager", "ResetGetMakeupImageProgress failed.");
            }

            // Set before the first post so that poll does not return early.
            running = true;

            scheduleUpdate();
        }

        final void stopProgress()
        {
            // Cleared before removing callbacks so a poll already running on the query thread will
            // not repost itself.
            running = false;

            handler.removeCallbacks(tickRunnable);
        }

        final void finishProgress()
        {
            // Pushed last, then completion ends the stream; ProgressRunnable also stops reposting
            // once hasComplete is true.
            progressSubject.onNext(100);
            progressSubject.onComplete();
        }
    }

    /**
     * Lets doInBackground pick the result bitmap by source type without depending on the task
     * class.
     */
    interface BitmapSource
    {
        Bitmap getVenusBitmap();

        Bitmap getAccessoryBitmap();
    }

    public interface BeautifierListener extends EventBus.Event
    {

        /**
         * Called once per finished task with its setting, whose isApplied and getBitmap hold the
         * outcome.
         */
        void onStart(BeautifierSetting setting);
    }
}
