/*
 * Fetches sku metadata for the configured GUIDs as an RxJava Single. querySkuMetadata splits the
 * GUIDs into batches of 30 and turns each batch into a remote query. buildPipeline then checks
 * each response's statuses, flattens the skus into one list and wraps that list in a Result.
 * SkuQueryOptions is built once through its Builder and holds the settings that the helper
 * functions read back through the options field.
 */
package app.sku;

import app.download2.NetworkTaskManager;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;

import java.util.Collection;
import java.util.Collections;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.functions.Functions;

final class SkuManager {
    /**
     * Read by SkuGuidsCallable, SkuTaskMapper and SkuStatusMapper through their reference to this
     * manager.
     */
    final SkuQueryOptions options;

    SkuManager(SkuQueryOptions options) {
        this.options = options;
    }

    /**
     * retry(2) sits before the status check, so on query errors it resubscribes taskFlow and
     * re-runs the batch queries. A not-found or not-supported failure from SkuStatusMapper is not
     * retried. That failure becomes a failed Result through onErrorReturn, which ends the stream.
     * ResultUnwrapper then rethrows it, so the returned Single errors instead of emitting a failed
     * Result.
     */
    private Single<Result<Collection<Sku>>> buildPipeline(final Observable<SkuListResponse> taskFlow) {
        return taskFlow
                .observeOn(SkuManager2.executor)
                .retry(2L)
                .map(SkuStatusMapper.of(this))
                .onErrorReturn(FailureWrapper.instance())
                .flatMapIterable(ResultUnwrapper.instance())
                .toList()
                .map(SuccessWrapper.instance());
    }

    public Single<Result<Collection<Sku>>> querySkuMetadata() {
        Logger.info("SkuManager", "begin query sku metadata");

        // With null or empty GUIDs no query runs, and the Single succeeds with a failed Result
        // instead of erroring.
        if (!CollectionUtils.isNullOrEmpty(options.guids)) {
            Observable skuGuidLists = Single.fromCallable(SkuGuidsCallable.of(this)).flattenAsObservable(Functions.identity());

            // flatMapSingle can run batch queries concurrently and emits responses as they finish,
            // so the sku order follows completion order, not input order.
            Observable<SkuListResponse> taskFlow = skuGuidLists.flatMapSingle(SkuTaskMapper.of(this));
            return buildPipeline(taskFlow);
        }

        return Single.just(new Result<Collection<Sku>>(new IllegalAccessException("you must setup one of status/guidList(not empty) to builder!")));
    }

    public static final class SkuQueryOptions {
        final Collection<String> guids;
        final boolean failOnNotFound;
        final boolean failOnNotSupported;
        final boolean onlySupported;
        final NetworkTaskManager.Priority mode;

        private SkuQueryOptions(Builder builder) {
            this.guids = builder.guids;
            this.failOnNotFound = builder.failOnNotFound;
            this.failOnNotSupported = builder.failOnNotSupported;
            this.onlySupported = builder.onlySupported;
            this.mode = builder.mode;
        }

        /**
         * Defaults: no GUIDs, so a query must set them; both fail flags and onlySupported are on;
         * priority is NORMAL.
         */
        public static final class Builder {
            private Collection<String> guids = Collections.<String>emptySet();
            private boolean failOnNotFound = true;
            private boolean failOnNotSupported = true;
            private boolean onlySupported = true;
            private NetworkTaskManager.Priority mode = NetworkTaskManager.Priority.NORMAL;

            Builder setGuids(Collection<String> guids) {
                this.guids = guids;
                return this;
            }

            Builder setFailOnNotSupported(boolean failOnNotSupported) {
                this.failOnNotSupported = failOnNotSupported;
                return this;
            }

            Builder setOnlySupported(boolean onlySupported) {
                this.onlySupported = onlySupported;
                return this;
            }

            Builder setMode(NetworkTaskManager.Priority mode) {
                this.mode = mode;
                return this;
            }

            Builder setFailOnNotFound(boolean failOnNotFound) {
                this.failOnNotFound = failOnNotFound;
                return this;
            }

            SkuQueryOptions build() {
                return new SkuQueryOptions(this);
            }
        }
    }

}
