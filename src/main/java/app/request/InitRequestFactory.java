package app.request;

import android.text.TextUtils;

import app.download2.RequestTask;
import app.download2.ResponseConverter;
import app.download2.UrlProvider;
import app.endpoints.AppInfo;
import app.endpoints.NetworkManager;
import app.net.response.DomainConfig;
import app.prefs.ExceptionUtils;
import app.prefs.HttpRequest;

/**
 * Builds the init request to one of the config's domains: the licence check. It carries the
 * config's API key and the common parameters; the answer names the domains to use.
 */
public final class InitRequestFactory {

    static final String INIT_PATH = "/service/V2/init";

    private InitRequestFactory() {
    }

    public static RequestTask.Builder<DomainConfig> newBuilder(final String domain) {
        return new RequestTask.Builder<>(new InitUrl(domain), new InitResponseConverter());
    }

    private static final class InitUrl implements UrlProvider {
        private final String domain;

        InitUrl(String domain) {
            this.domain = domain;
        }

        @Override
        public HttpRequest createRequest() {
            final HttpRequest request = new HttpRequest(domain + INIT_PATH);
            NetworkManager.addParams(request);
            request.addParam("apikey", AppInfo.buildId);
            return request;
        }
    }

    /**
     * An answer with an error code has no body to read (RequestTask skips it): its result is null,
     * and InitHandler maps the code.
     */
    private static final class InitResponseConverter implements ResponseConverter<DomainConfig> {
        @Override
        public DomainConfig parse(String response) {
            if (TextUtils.isEmpty(response)) {
                return null;
            }
            try {
                return new DomainConfig(response);
            } catch (Throwable t) {
                throw ExceptionUtils.asRuntimeException(t);
            }
        }
    }
}
