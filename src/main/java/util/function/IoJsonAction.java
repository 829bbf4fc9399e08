package util.function;

import java.io.IOException;

import org.json.JSONException;

/**
 * An action that may throw IOException or JSONException, which Runnable cannot declare.
 */
public interface IoJsonAction {
    void perform() throws IOException, JSONException;
}
