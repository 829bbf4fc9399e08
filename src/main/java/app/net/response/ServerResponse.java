package app.net.response;

import app.endpoints.NetworkManager.ResultCode;

/**
 * A parsed server answer: its status and the text it was read from.
 */
public interface ServerResponse {
    ResultCode getStatus();

    String getResponseText();
}
