package support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The payments SDK's one Gson instance, for the configuration, the preconditions and the
 * parameters that the pages send as JSON text.
 */
public final class JsonMapper {

    public static final Gson parser = new GsonBuilder().create();

    private JsonMapper() {
    }

    public static Gson getParser() {
        return parser;
    }

    public static Gson mapper() {
        return parser;
    }

    public static String toJson(Object value) {
        return parser.toJson(value);
    }
}
