package com.renvivel.perfectlib.ymk.kernelctrl.networktaskmanager.look;

import app.download2.UrlProvider;
import app.endpoints.NetworkManager;
import app.prefs.HttpRequest;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;

import org.json.JSONArray;

import java.util.Collection;

/**
 * The metadata request of makeup items: all guids go into the one guids parameter, as a JSON
 * array, with the makeup version the SDK reads.
 */
final class MakeupItemRequest implements UrlProvider {
    private final Collection<String> guids;

    private MakeupItemRequest(Collection<String> guids) {
        this.guids = guids;
    }

    static UrlProvider create(Collection<String> guids) {
        return new MakeupItemRequest(guids);
    }

    @Override
    public HttpRequest createRequest() {
        final HttpRequest request = new HttpRequest(NetworkManager.ServiceUrls.getMakeupItemByGuidsUrl());
        NetworkManager.addParams(request);
        request.addParam("makeupver", String.valueOf(TemplateBundle.MAKEUP_VERSION));
        request.addParam("guids", new JSONArray(guids).toString());
        return request;
    }
}
