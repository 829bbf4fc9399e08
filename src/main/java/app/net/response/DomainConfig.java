/*
 * Holds three server domains. The boolean constructor fixes them per region; the string
 * constructor reads them from a server reply, and only when the reply's status, parsed by
 * BaseResponse, is OK.
 */
package app.net.response;

import org.json.JSONException;
import app.endpoints.NetworkManager.ResultCode;

public class DomainConfig extends BaseResponse {

    private final String testDomain;
    private final String productionDomain;
    private final String heServerDomain;

    /**
     * Built-in values: the region picks the test and production hosts, which include the https
     * scheme. The third domain is a bare host and is the same for both regions.
     */
    public DomainConfig(final boolean isChina) {
        super();
        if (isChina) {
            testDomain = "https://apptest.api-cn.example";
            productionDomain = "https://app-api.api-cn.example";
        } else {
            testDomain = "https://apptest.api-global.example";
            productionDomain = "https://app-api-01.api-global.example";
        }
        heServerDomain = "cdn.api-global.example";
    }

    public String getTestDomain() {
        return testDomain;
    }

    public String getProductionDomain() {
        return productionDomain;
    }

    public String getHeServerDomain() {
        return heServerDomain;
    }

    public DomainConfig(final String resp) throws JSONException {
        super(resp);
        // Each final field must be assigned on every path, so the non-OK branch sets all three to
        // null before returning.
        if (status != ResultCode.OK) {
            testDomain = null;
            productionDomain = null;
            heServerDomain = null;
            return;
        }

        // A missing key throws JSONException out of the constructor.
        testDomain = json.getString("testbeddomain");
        productionDomain = json.getString("productiondomain");
        heServerDomain = json.getString("heServerDomain");
    }

    /**
     * The answer as the server sent it (the init answer's fields: apikey, expiredDate, sdkSetting).
     */
    public org.json.JSONObject getResult() {
        return json;
    }

    /**
     * Null for an instance built by the boolean constructor.
     */
    public String asString() {
        return rawJson;
    }
}
