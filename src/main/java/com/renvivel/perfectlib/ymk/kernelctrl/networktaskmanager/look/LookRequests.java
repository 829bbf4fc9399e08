package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import api.ResponseCache;
import app.download.Singletons;
import app.download2.RequestTask;
import app.download2.ResponseConverter;
import app.net.response.MakeupItemListResponse;
import app.prefs.ExceptionUtils;
import app.prefs.Logger;

import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecord;
import com.renvivel.perfectlib.ymk.database.ymk.makeup.MakeupRecordDao;

import app.core.DatabaseAccess;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The look requests: the look list (with the saved digest) and the metadata of a batch of looks.
 * Each send() runs its request on the shared network task manager, off the caller's thread.
 */
public final class LookRequests {

    private LookRequests() {
    }

    /**
     * The look list. A 304 answer means the list is unchanged since the digest sent and has no
     * body; any other answer carries the list, which is kept as the cached look list.
     */
    public static final class LookListRequest {
        private final String messageDigest;

        public LookListRequest(String messageDigest) {
            this.messageDigest = messageDigest;
        }

        public Single<Response> send() {
            return Single.defer(() -> LookTasks.createLookTask(messageDigest)
                            .startWithResponseWrapper(Singletons.getSharedClient(), null))
                    .map(response -> {
                        if (response.getResponseCode() != 304 && response.getData() != null) {
                            ResponseCache.INSTANCE.lookList.updateCache(response.getData());
                        }
                        return new Response(response.getResponseCode(), response.getData());
                    })
                    .subscribeOn(Schedulers.io());
        }
    }

    /**
     * The metadata of the looks of the guids, in the server's order. Records the server serves
     * (status 0) are kept in the database, so they can be found by guid later.
     */
    public static final class MetadataRequest {
        private final Collection<String> guids;

        public MetadataRequest(Collection<String> guids) {
            this.guids = new ArrayList<>(guids);
        }

        public Single<List<MakeupRecord>> send() {
            return Single.defer(() -> new RequestTask.Builder<>(MakeupItemRequest.create(guids), MetadataRequest::parse)
                            .startWithResponseWrapper(Singletons.getSharedClient(), null))
                    .map(response -> {
                        final MakeupItemListResponse body = response.getData();
                        if (body == null) {
                            throw new IllegalStateException("Makeup item metadata response is empty, code=" + response.getResponseCode());
                        }
                        for (MakeupRecord record : body.getItems()) {
                            if (record.getStatusCode() == 0) {
                                MakeupRecordDao.save(DatabaseAccess.getWritableDatabase2(), record.getKey(), record);
                            } else {
                                Logger.warn("LookRequests", "Invalid MakeupItemMetadata. Guid=" + record.getGuid() + ", StatusCode=" + record.getStatusCode());
                            }
                        }
                        return body.getItems();
                    })
                    .subscribeOn(Schedulers.io());
        }

        /**
         * An empty body (a failed request) gives null.
         */
        private static MakeupItemListResponse parse(String body) {
            if (body == null || body.isEmpty()) {
                return null;
            }
            try {
                return new MakeupItemListResponse(body);
            } catch (Throwable e) {
                throw ExceptionUtils.asRuntimeException(e);
            }
        }
    }

    /**
     * The answer to the look list request: its HTTP status and the list it carried, if any.
     */
    public static final class Response {
        private final int statusCode;
        private final LookListResponse body;

        Response(int statusCode, LookListResponse body) {
            this.statusCode = statusCode;
            this.body = body;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public LookListResponse getBody() {
            return body;
        }
    }
}
