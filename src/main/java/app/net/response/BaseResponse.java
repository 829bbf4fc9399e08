/*
 * Parses a server JSON reply, keeping the raw text, the parsed object and a result code taken from
 * its status field; subclasses read further fields from the parsed object.
 */
package app.net.response;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import app.endpoints.NetworkManager.ResultCode;

public class BaseResponse implements ServerResponse {

    protected final JSONObject json;

    public String getRawJson() {
        return rawJson;
    }

    public JSONObject getJson() {
        return json;
    }

    protected final String rawJson;

    public ResultCode getStatus() {
        return status;
    }

    protected final ResultCode status;

    /**
     * Used for locally built responses: no JSON and status OK.
     */
    public BaseResponse() {
        this.rawJson = null;
        this.json = null;
        this.status = ResultCode.OK;
    }

    /**
     * @param resp {"status":"ok", "..."}
     */
    public BaseResponse(final String resp) throws JSONException {
        rawJson = resp;
        json = new JSONObject(resp);
        // getString throws JSONException when the key is missing.
        final String status = json.getString("status");

        // Uppercases with Locale.US so the text maps to a ResultCode name whatever the device
        // locale, e.g. "ok" becomes OK. A value with no matching constant throws
        // IllegalArgumentException.
        this.status = status == null ? ResultCode.ERROR : ResultCode.valueOf(status.toUpperCase(Locale.US));
    }


    @Override
    public String getResponseText() {
        return rawJson;
    }
}
