/*
 * Provides the shared base for downloaders: a settable file future that the subclass settles, a
 * set of progress listeners, and two ways to consume a download. The reactive path feeds a
 * one-item replay subject from the listener set and from a callback on the file future, subscribes
 * on the io scheduler, passes each progress item to the caller's consumer and reduces the stream
 * to a single result. The future path registers the caller's listener and returns a new future
 * that DownloadCallback handles once the file future settles. Both paths depend on the file future
 * being settled.
 */
package app.download2;

import app.concurrent.FutureUtils;
import app.thread.ThreadMode;
import com.google.common.collect.Sets;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.google.common.base.Preconditions;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Scheduler;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import util.function.IoConsumer;

import java.io.File;
import java.util.Collection;

public abstract class AbstractDownloader implements Downloader {
    /**
     * Settled by the subclass; FileDownloader sets it to its download chain. Both consumption
     * paths attach their completion callbacks to this one future.
     */
    private final SettableFuture<File> fileFuture = SettableFuture.create();

    /**
     * Copy-on-write so notifyProgress can iterate while other threads add listeners. Because it is
     * a set, adding the same listener twice keeps one entry.
     */
    private final Collection<ProgressListener> listeners = Sets.newCopyOnWriteArraySet();

    private final DownloadTask.Key key;

    private final File file;

    public AbstractDownloader(DownloadTask.Key key, File file) {
        this.key = key;
        this.file = file;
    }

    /**
     * Rejects null with NullPointerException. Listeners are never removed, so each startDownload
     * call adds one more forwarder for the life of the downloader.
     */
    private void addListener(ProgressListener listener) {
        this.listeners.add(Preconditions.checkNotNull(listener));
    }

    @Override
    public Single<Pair2.ResultHolder> startDownload(IoConsumer<Pair2.ImageResult> listener) {
        return this.startDownloadWithPolicy(listener, null);
    }

    /**
     * A non-null interval is the scheduler that items are observed on. Null leaves delivery
     * wherever the subject emits.
     */
    @Override
    public Single<Pair2.ResultHolder> startDownloadWithPolicy(IoConsumer<Pair2.ImageResult> listener, Scheduler interval) {
        // A null consumer is replaced with a do-nothing one so that doOnNext in subscribe always
        // has a target.
        if (listener == null) {
            listener = new NoOpListener();
        }
        Observable<ProgressState> flow = createProgressFlow(this);
        return subscribe(flow, listener, interval);
    }

    @Override
    public ListenableFuture<Pair2.ResultHolder> submitDownload(ProgressListener listener) {
        // A null listener is simply not registered. The call still returns a new future tied to
        // the file future.
        if (listener != null) {
            addListener(listener);
        }

        SettableFuture<File> future = getFileFuture();

        // Each call gets its own result future, while every call shares the one file future.
        SettableFuture<Pair2.ResultHolder> requestFuture = SettableFuture.create();

        // DownloadCallback receives both futures and runs once the file future settles, on
        // any thread.
        Futures.addCallback(future, new DownloadCallback(this, requestFuture, future), ThreadMode.ANY);

        return requestFuture;
    }

    @Override
    public Single<Pair2.ResultHolder> observe() {
        // Same as startDownload with no consumer and no observe scheduler.
        return this.startDownloadWithPolicy((IoConsumer<Pair2.ImageResult>)null, (Scheduler)null);
    }

    @Override
    public boolean isActive() {
        return fileFuture.cancel(false);
    }

    @Override
    public boolean isDone() {
        return fileFuture.isCancelled();
    }

    public final DownloadTask.Key getKey() {
        return key;
    }

    /**
     * Listeners run synchronously on the calling thread, one after another.
     */
    public  void notifyProgress(double progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    public final File getFile() {
        return file;
    }

    public final SettableFuture<File> getFileFuture() {
        return fileFuture;
    }

    private static Observable<ProgressState> createProgressFlow(final AbstractDownloader downloader) {
        // A replay size of 1 keeps only the latest item, so a late subscriber still gets the most
        // recent state instead of nothing.
        final Subject<ProgressState> processor = ReplaySubject.createWithSize(1);

        // The forwarder is added before the current progress is broadcast below, so it receives
        // that first value.
        downloader.addListener(new ProgressForwarder2(processor, downloader));

        SettableFuture<File> ft = downloader.getFileFuture();
        FutureUtils.addCallback(ft, new CompletionListener(processor, downloader, ft), ThreadMode.ANY);
        // Broadcasts to every registered listener, not only the new forwarder, so earlier
        // subscribers also see this value again.
        downloader.notifyProgress(downloader.getProgress());
        return processor;
    }

    private static Single<Pair2.ResultHolder> subscribe(Observable<ProgressState> flow, IoConsumer<Pair2.ImageResult> listener, Scheduler scheduler) {
        // With a Subject, subscribeOn only moves the subscribe call, including the replayed item,
        // onto io. Later items arrive on the thread that feeds the subject unless observeOn is
        // applied.
        Observable<ProgressState> subscribedFalow = flow.subscribeOn(Schedulers.io());

        Observable<ProgressState> observedFlow = scheduler != null?subscribedFalow.observeOn(scheduler):subscribedFalow;

        // Every state reaches the consumer, but only completed states pass the filter.
        // singleOrError fails if the stream completes with no passing item or with more than one.
        return observedFlow.map(new ProgressWrapper()).doOnNext(listener).filter(new CompletedFilter()).map(new ResponseMapper()).singleOrError();
    }

    private static final class NoOpListener implements IoConsumer<Pair2.ImageResult> {

        @Override
        public void consume(Pair2.ImageResult arg0) {
        }
    }

    /**
     * Immutable snapshot of key, progress and file, emitted through the subject.
     */
    static final class ProgressState {
        private final DownloadTask.Key key;

        private final double progress;

        private final File file;

        ProgressState(DownloadTask.Key key, double progress, File file) {
            this.key = key;
            this.progress = progress;
            this.file = file;
        }
    }

    /**
     * Gives the consumer the key and progress while keeping the full state.
     */
    static final class ProgressImageResult extends Pair2.ImageResult {
        final ProgressState state;

        ProgressImageResult(ProgressState state) {
            super(state.key, state.progress);
            this.state = state;
        }
    }

    /**
     * Built from a final state or from a key and file directly. Pair2 rejects a null file here.
     */
    static final class DownloadResult extends Pair2.ResultHolder {

        DownloadResult(ProgressState state) {
            super(state.key, state.file);
        }

        DownloadResult(DownloadTask.Key key, File file) {
            super(key, file);
        }
    }
}
