package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.haircolor;

import app.download.Singletons;
import app.download2.RequestTask;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/**
 * The hair colour survey's requests, each run on the shared network task manager off the caller's
 * thread.
 */
public final class HairColorTasks {

    private HairColorTasks() {
    }

    /**
     * Asks the app-setting endpoint for the hair colour survey setting; the answer keeps its
     * response wrapper.
     */
    public static final class GetAppSetting {
        public Single<RequestTask.Response2<HairColorRecommendationResponse>> execute() {
            return Single.defer(() -> HairColorRecommendationTasks.createRecommendationTask()
                            .startWithResponseWrapper(Singletons.getSharedClient(), null))
                    .subscribeOn(Schedulers.io());
        }
    }
}
