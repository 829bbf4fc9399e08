package app.json.gson;

import java.lang.reflect.Type;

import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

/**
 * Shared serializer instances.
 */
public class GsonHolder {

    // Writes empty or null strings as nothing
    static class StringAdapter implements JsonSerializer<String> {

        /**
         * Null or empty input yields null rather than a JsonPrimitive wrapper.
         */
        @Override
        public JsonElement serialize(final String cacheDatas, final Type type, final JsonSerializationContext context) {
            if (cacheDatas != null && !cacheDatas.isEmpty()) {
                return new JsonPrimitive(cacheDatas);
            }
            return null;
        }

    }

    private static final StringAdapter stringAdapter = new StringAdapter();
    /**
     * Both serializers are built once when the class loads and are shared. gson registers no
     * adapters. stringGson routes String through StringAdapter.
     */
    public static final Gson gson = new GsonBuilder().create();
    public static final Gson stringGson = new GsonBuilder().registerTypeAdapter(String.class, stringAdapter).create();
}
