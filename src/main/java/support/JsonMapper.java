package support;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The payments SDK's one Gson instance, for the configuration, the preconditions and the
 * parameters that the pages send as JSON text.
 */
public final class JsonMapper {

    public static final Gson parser = new GsonBuilder().create();

    public static final Gson mapper = parser;

    public static final Converter converter = new Converter(parser);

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

    public static Gson getInstance() {
        return parser;
    }

    /**
     * Writes values as JSON text; toJson gives null where a value can't be written.
     */
    public static final class Converter {

        private final Gson gson;

        Converter(Gson gson) {
            this.gson = gson;
        }

        public Gson getGson() {
            return gson;
        }

        public String toJson(Object value) {
            try {
                return gson.toJson(value);
            } catch (RuntimeException e) {
                return null;
            }
        }

        public String toJsonString(Object value) {
            return gson.toJson(value);
        }
    }
}
