package util.function;

import io.reactivex.functions.Action;

import java.io.IOException;

import org.json.JSONException;

/**
 * An action that may throw IOException or JSONException, which Runnable cannot declare. It is also
 * an RxJava Action, whose run calls perform.
 */
public interface IoJsonAction extends Action {
    void perform() throws IOException, JSONException;

    @Override
    default void run() throws Exception {
        perform();
    }
}
