/*
 * Turns three hair-care survey calls into RxJava Singles: each nested class pairs a request and a
 * task from its task factory in a RequestTask.Builder and passes it to the shared send helper,
 * which starts it and hands back only the response's data.
 */
package com.renvivel.perfectlib;

import app.download.Singletons;
import app.download2.RequestTask;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareDataResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareDataTasks;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.HairCareProductTasks;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.SdkHairCareSurveyResponse;
import com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircare.SdkHairCareSurveyTasks;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.Collection;

/**
 * The hair-care survey's requests: the product guid list, the products of a batch of guids and
 * the survey setting. Each send() runs its request on the shared network task manager, off the
 * caller's thread.
 */
final class HairCareRequests {

    private HairCareRequests() {
    }

    /**
     * Single.defer starts the builder only on subscription, and again for each subscriber, so a
     * Single that is never subscribed sends nothing; subscribeOn moves that start onto the io
     * scheduler. A null getData makes the RxJava 2 map step fail with NullPointerException.
     */
    private static <T> Single<T> send(RequestTask.Builder<T> builder) {
        return Single.defer(() -> builder.startWithResponseWrapper(Singletons.getSharedClient(), null))
                .map(RequestTask.Response2::getData)
                .subscribeOn(Schedulers.io());
    }

    static final class GetProductIdList {
        Single<HairCareDataResponse> send() {
            return HairCareRequests.send(new RequestTask.Builder<>(HairCareDataTasks.createDataRequest(), HairCareDataTasks.createDataTask()));
        }
    }

    static final class GetProductInfo {
        private final Collection<String> guids;

        /**
         * The collection is stored as given and first read when send() builds the request, so
         * changes made to it before send() reach the request.
         */
        GetProductInfo(Collection<String> guids) {
            this.guids = guids;
        }

        Single<HairCareProductResponse> send() {
            return HairCareRequests.send(new RequestTask.Builder<>(HairCareProductTasks.createProductRequest(guids), HairCareProductTasks.createProductTask()));
        }
    }

    static final class GetRecommendation {
        Single<SdkHairCareSurveyResponse> send() {
            return HairCareRequests.send(new RequestTask.Builder<>(SdkHairCareSurveyTasks.createSurveyRequest(), SdkHairCareSurveyTasks.createSurveyTask()));
        }
    }
}
