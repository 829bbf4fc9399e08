/*
 * Turns a response body into a result object. The JSON implementation hands the body to Gson with
 * the full generic type taken from a TypeToken.
 */
package app.download2;

import com.google.common.base.Preconditions;
import java.lang.reflect.Type;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

public interface ResponseConverter<Result> {
    /**
     * Receives the body exactly as RequestTask read it, which can be "" after a GET with a status
     * of 400 or more.
     */
    Result parse(String response);

    final class JsonResponseConverter<Result> implements ResponseConverter<Result> {

        private final Gson gson;
        private final Type type;

        public JsonResponseConverter(Gson gson, TypeToken<Result> token) {
            this.gson = Preconditions.checkNotNull(gson);
            // Keeping the token's Type, not a Class, preserves generic arguments such as List<Foo>
            // for Gson.
            this.type = Preconditions.checkNotNull(token).getType();
        }

        @Override
        public Result parse(String response) {
            // Gson returns null for an empty string, so an empty body gives a null result.
            return gson.fromJson(response, type);
        }
    }
}
