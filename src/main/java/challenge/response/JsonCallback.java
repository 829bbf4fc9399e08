/*
 * Callback that can render itself as JSON and is told of I/O failures.
 */
package challenge.response;

import java.io.IOException;

import org.json.JSONObject;

public interface JsonCallback {

    void onFailure(IOException ioException);
    JSONObject toJson();

}
