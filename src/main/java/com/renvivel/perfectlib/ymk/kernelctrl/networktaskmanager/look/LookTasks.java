/*
 * Returns a task builder that pairs a new look request for the given digest with a converter,
 * which parses the reply into a LookListResponse.
 */
package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import app.download.BaseResponse;
import app.download2.RequestTask;
import app.download2.ResponseConverter;

public final class LookTasks {
    public static RequestTask.Builder<LookListResponse> createLookTask(String messageDigest)
    {
        return new RequestTask.Builder<>(
            LookRequest.create(messageDigest),
            new ResponseConverter.JsonResponseConverter<LookListResponse>(
                BaseResponse.GSON, new LookResultType()));
    }
}
