package app.json.gson;

import java.lang.reflect.Type;

import serializer.CacheContext;
import serializer.CacheDeserializer;
import serializer.CacheSerializer;
import serializer.CacheSerializerBuilder;
import serializer.CustomerInfo;
import serializer.StringCustomerInfo;

/**
 * Shared serializer instances.
 */
public class GsonHolder {

    // Writes empty or null strings as nothing
    static class StringAdapter implements CacheDeserializer<String> {

        /**
         * Null or empty input yields null rather than a StringCustomerInfo wrapper.
         */
        @Override
        public CustomerInfo deserialize(final String cacheDatas, final Type type, final CacheContext context) {
            if (cacheDatas != null && !cacheDatas.isEmpty()) {
                return new StringCustomerInfo(cacheDatas);
            }
            return null;
        }

    }

    private static final StringAdapter stringAdapter = new StringAdapter();
    /**
     * Both serializers are built once when the class loads and are shared. gson registers no
     * adapters. stringGson routes String through StringAdapter.
     */
    public static final CacheSerializer gson = new CacheSerializerBuilder().build();
    public static final CacheSerializer stringGson = new CacheSerializerBuilder().register(String.class, stringAdapter).build();
}
