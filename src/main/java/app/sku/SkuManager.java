package app.sku;

import app.download2.NetworkTaskManager;
import app.prefs.CollectionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.sku.Sku;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;

import java.util.Collection;
import java.util.Collections;

final class SkuManager {
    final SkuQueryOptions options;

    SkuManager(SkuQueryOptions options) {
        this.options = options;
    }

    /**
     * The stage order matters. FailureWrapper, ResultUnwrapper and SuccessWrapper expect, in turn,
     * a Throwable, a Result and a Collection. SkuStatusMapper runs on each response before them.
     */
    private wj.m_2<Result<Collection<Sku>>> buildPipeline(final wj.i_2<SkuListResponse> taskFlow) {
        return taskFlow
                .A(SkuManager2.executor)
                .M(2L)
                .w0(SkuStatusMapper.of(this))
                .y0(FailureWrapper.instance())
                .p0(ResultUnwrapper.instance())
                .v0()
                .J(SuccessWrapper.instance());
    }

    public wj.m_2<Result<Collection<Sku>>> querySkuMetadata() {
        Logger.info("SkuManager", "begin query sku metadata");

        // A query starts only when guids is non-empty. Otherwise a Result carrying
        // IllegalAccessException is emitted as a normal value.
        if (!CollectionUtils.isNullOrEmpty(options.guids)) {
            // SkuGuidsCallable splits the GUIDs into batches of 30, and SkuTaskMapper turns each
            // batch into one RemoteQuery.
            wj.m_2 skuGuidLists = wj.m_2.E(SkuGuidsCallable.of(this)).t(dk.a_2.a());

            wj.i_2<SkuListResponse> taskFlow = skuGuidLists.s0(SkuTaskMapper.of(this));
            return buildPipeline(taskFlow);
        }

        return wj.m_2.w(new Result<Collection<Sku>>(new IllegalAccessException("you must setup one of status/guidList(not empty) to builder!")));
    }

    /**
     * Holds the builder's values. guids is stored by reference, so later changes to that
     * collection are visible here.
     */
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

        public static final class Builder {
            /**
             * Defaults: no GUIDs, fail on both not-found and not-supported, keep only supported
             * SKUs, and NORMAL priority.
             */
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
