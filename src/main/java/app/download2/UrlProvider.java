/*
 * Supplies the HttpRequest that a RequestTask sends.
 */
package app.download2;

import app.prefs.HttpRequest;

public interface UrlProvider {

    /**
     * RequestTask calls this once per run and again in toString, so each call should give a new
     * request.
     */
    HttpRequest createRequest();

}
