/*
 * Each request class pairs a supplier of its HttpRequest with a ResponseConverter in a
 * RequestTask.Builder and passes it to start. Nothing is sent when the Single is created. Each
 * subscription starts a new request on the shared client, subscribed on the IO scheduler. The
 * store item queries add the common parameters, content version 1.0, the SkuSet type and the
 * country. The SKU query uses the request and parser from SkuRequests. The ID system data query
 * takes only the common parameters and the GUIDs, and TemplateParser::parse reads its answer. Id
 * collections are copied at construction, so later changes by the caller do not affect a query.
 */
package datahandlers;

import app.download.BaseResponse;
import app.download.Singletons;
import app.download2.NetworkTaskManager;
import app.download2.RequestTask;
import app.download2.ResponseConverter;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import com.google.gson.reflect.TypeToken;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuSetListResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.response.SkuTreeResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuListResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.sku.SkuRequests;
import com.renvivel.perfectlib.ymk.template.TemplateParser;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import locale.LocaleUtils;

import org.json.JSONArray;

/**
 * The remote queries of the content server that the SKU, SKU set and ID system data handlers
 * make. Each query runs on the shared network task manager, off the caller's thread, and gives
 * the parsed answer.
 */
public final class RemoteQuery {

    private static final String TYPE_SKU_SET = "SkuSet";

    private RemoteQuery() {
    }

    private static <T> Single<T> start(RequestTask.Builder<T> builder) {
        // Deferring makes builder.start run once per subscription, not when start is called.
        // Subscribing on IO keeps that start off the subscriber's thread.
        return Single.defer(() -> builder.start(Singletons.getSharedClient(), null))
                .subscribeOn(Schedulers.io());
    }

    private static <T> ResponseConverter<T> json(TypeToken<T> token) {
        // Uses the shared Gson instance. The TypeToken keeps the generic response type, which the
        // converter needs to parse into it.
        return new ResponseConverter.JsonResponseConverter<>(BaseResponse.GSON, token);
    }

    /**
     * The ids of all SKU sets of the store, with their last modified times.
     */
    public static final class SkuSetIdListRequest {
        public Single<SkuSetListResponse> execute() {
            // The supplier runs when the task starts, so the service URL and parameters are read
            // then.
            return start(new RequestTask.Builder<>(() -> {
                final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getGenericStoreItemListUrl());
                NetworkManager.addParams(request);
                request.addParam("contentver", "1.0");
                request.addParam("type", TYPE_SKU_SET);
                LocaleUtils.addCountry(request, "country");
                return request;
            }, json(new TypeToken<SkuSetListResponse>() {})));
        }
    }

    /**
     * The SKU sets of the ids; the server leaves out ids it doesn't know.
     */
    public static final class SkuSetListRequest {
        private final List<String> skuSetIds;

        public SkuSetListRequest(Collection<String> skuSetIds) {
            this.skuSetIds = new ArrayList<>(skuSetIds);
        }

        public Single<SkuTreeResponse> execute() {
            return start(new RequestTask.Builder<>(() -> {
                final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getGenericStoreItemByGuidUrl());
                NetworkManager.addParams(request);
                request.addParam("contentver", "1.0");
                request.addParam("type", TYPE_SKU_SET);
                // The ids are sent as JSON array text, for example ["a","b"]; an empty list sends
                // "[]".
                request.addParam("guids", new JSONArray(skuSetIds).toString());
                LocaleUtils.addCountry(request, "country");
                return request;
            }, json(new TypeToken<SkuTreeResponse>() {})));
        }
    }

    /**
     * The SKU metadata of a batch of GUIDs (getSkuByGuids).
     */
    public static final class Query {
        private final List<String> skuGuids;
        /**
         * NORMAL unless withPriority is called before build.
         */
        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;

        public Query(Collection<String> skuGuids) {
            this.skuGuids = new ArrayList<>(skuGuids);
        }

        public Query withPriority(NetworkTaskManager.Priority priority) {
            // Returns the same query for chaining; the last priority set before build wins.
            this.priority = priority;
            return this;
        }

        public Single<SkuListResponse> build() {
            // The priority is read when build is called, so a later withPriority does not change a
            // Single that has already been built.
            return start(new RequestTask.Builder<>(SkuRequests.getSkuByGuidRequest(skuGuids), SkuRequests.createSkuListResponseParser())
                    .setPriority(priority));
        }
    }

    /**
     * The ID system data (patterns and palettes) of a group of ids, parsed by TemplateParser.
     */
    public static final class GetIdSystemDataBuilder {
        private final List<String> ids;
        private NetworkTaskManager.Priority priority = NetworkTaskManager.Priority.NORMAL;

        public GetIdSystemDataBuilder(Collection<String> ids) {
            this.ids = new ArrayList<>(ids);
        }

        public GetIdSystemDataBuilder setPriority(NetworkTaskManager.Priority priority) {
            this.priority = priority;
            return this;
        }

        public Single<TemplateParser.TemplateResult> build() {
            return start(new RequestTask.Builder<>(() -> {
                final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getIdSystemDataUrl());
                NetworkManager.addParams(request);
                request.addParam("guids", new JSONArray(ids).toString());
                return request;
            }, (ResponseConverter<TemplateParser.TemplateResult>) TemplateParser::parse)
                    .setPriority(priority));
        }
    }
}
