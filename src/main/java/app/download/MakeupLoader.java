/*
 * Turns a list of makeup records into one pending download result for a session. map validates
 * each record, marks the session as downloading, then builds and starts one download handle per
 * record with the session's settings and zips their results. Whether the zip succeeds or fails, it
 * ends the session download and hands the release of the handles to ContextTasks.
 */
package app.download;

import android.util.Pair;

import app.callbacks.DownloadCallbacks;
import app.context.AppContext;
import app.download.MakeupDownloader.BatchDownloadHandle;
import app.download.MakeupDownloader.DownloadMakeupHandle;
import app.download.MakeupDownloader.MakeupDownloadBuilder;
import app.download2.CacheKeys.StringKey;
import app.download2.NetworkTaskManager;
import app.download2.Pair2;
import app.prefs.LookPreferences;
import io.reactivex.Single;
import app.tasks.ContextTasks;

import com.renvivel.perfectlib.ApplyEffectUtility;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import util.Checks;
import com.google.common.collect.Lists;
import io.reactivex.schedulers.Schedulers;
import util.function.ThrowingFunction;

class MakeupLoader implements ThrowingFunction<List<MakeupRecord>,
        Single<Pair2.ResultHolder>> {
    @Nonnull
    final BatchDownloadHandle session;
    /**endpoint client**/
    @Nonnull
    final NetworkTaskManager client;

    MakeupLoader(@Nonnull BatchDownloadHandle session,
                 @Nonnull NetworkTaskManager client) {
        this.session = session;
        this.client = client;
    }

    /**
     * Releases the finished requests; the request of the session's own look is only released
     * when the session asks for it, and then its look is also stored for batch sessions.
     */
    private void releaseRequests(@Nonnull Pair<List<DownloadMakeupHandle>, List<Single<Pair2.ResultHolder>>> pair) {
        for (DownloadMakeupHandle request : pair.first) {
            MakeupRecord record = request.record;
            // Handles for the session's own look, matched by look guid, are released only when
            // releaseTarget is set; e.g. with session guid "a", a handle for "a" waits on that
            // flag, while one for "b" is always released.
            if (record.getLookGuid().equals(session.guid)) {
                if (session.releaseTarget) {
                    request.release();
                    if (session.isBatch) {
                        LookPreferences.save(AppContext.get(), record.getLookGuid(), record.getPayload().toString());
                    }
                }
            } else {
                request.release();
            }
        }
    }

    @Nonnull
    private Pair<List<DownloadMakeupHandle>/**리퀘스트 대기큐**/,List<Single<Pair2.ResultHolder/**다운로드된 리소스**/>>/**리퀘스트 응답**/>
    buildRequests(@Nonnull List<MakeupRecord> makeups) {
        List<DownloadMakeupHandle> requests = new ArrayList<>();
        List<Single<Pair2.ResultHolder>> inputs = new ArrayList<>();

        for (MakeupRecord record : makeups) {
            // Component download is used only when the session is a batch and this record's guid
            // equals the session guid.
            final boolean useComponents = session.isBatch && Checks.equal(session.guid,record.getGuid());
            DownloadMakeupHandle request = new DownloadMakeupHandle(MakeupDownloadBuilder
                    .fromMakeup(record)
                    .setPriority(session.priority)
                    .setForceFullDownload(session.forceFullDownload)
                    .setCacheKey(StringKey.of(record.getGuid()))
                    .setCallback(DownloadCallbacks.DEFAULT)
                    .setApplyOnFinish(false)
                    .setMoveOnComplete(session.verifyFiles)
                    .setAllowCache(session.keepTempFiles)
                    .setCacheStrategy(session.cacheStrategy)
                    .setImageSource(session.imageSource)
                    .setUseComponents(useComponents));

            // The handle is attached to the shared client before start is called on it.
            request.attach(client);/**리퀘스트 준비**/

            requests.add(request);
            inputs.add(request.start(session.progressObserver, Schedulers.io()));
        }

        // Both lists are filled in the same loop, so index i of the handles matches index i of the
        // results.
        return Pair.create(requests, inputs);
    }

    @Nonnull
    @Override
    public Single<Pair2.ResultHolder> map(@Nonnull final List<MakeupRecord> makeupList) {
        // Validation runs on every record first, so an exception here propagates before
        // beginDownload and before any handle is built.
        for (MakeupRecord record : makeupList) {
            ApplyEffectUtility.validateLookMetadata(record);
        }

        session.beginDownload();

        final Pair<List<DownloadMakeupHandle>,List<Single<Pair2.ResultHolder>>> pair = buildRequests(makeupList);

        // Lists.transform gives a lazy view; addAll copies the mapped handles into the session's
        // pending list.
        session.pendingRequests.addAll(Lists.transform(pair.first/**requests**/,ResponseMapper.getInstance()));

        // Single.zip emits only after every input succeeds; the value returned is the first
        // record's result, the others only being waited for.
        return Single.zip(pair.second/**inputs**/, results -> {
            session.endDownload();
            ContextTasks.run(AppContext.get(), () -> releaseRequests(pair));
            return (Pair2.ResultHolder) results[0];
        }).doOnError(e -> {
            session.endDownload();
            ContextTasks.run(AppContext.get(), () -> releaseRequests(pair));
        });
    }
}
