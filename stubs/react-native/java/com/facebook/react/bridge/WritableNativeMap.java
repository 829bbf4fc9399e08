// Stand-in for React Native's WritableNativeMap (React Native is not served here): a plain map.
package com.facebook.react.bridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps what is put under each key, in the order put, and hands it back; prints as JSON.
 */
public class WritableNativeMap implements WritableMap {
    private final Map<String, Object> entries = new LinkedHashMap<>();

    @Override
    public void putString(String key, String value) {
        entries.put(key, value);
    }

    @Override
    public void putArray(String key, ReadableArray value) {
        entries.put(key, value);
    }

    @Override
    public void putMap(String key, ReadableMap value) {
        entries.put(key, value);
    }

    @Override
    public String getString(String name) {
        return (String) entries.get(name);
    }

    @Override
    public ReadableArray getArray(String name) {
        return (ReadableArray) entries.get(name);
    }

    @Override
    public ReadableMap getMap(String name) {
        return (ReadableMap) entries.get(name);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("{");
        for (Map.Entry<String, Object> entry : entries.entrySet()) {
            if (json.length() > 1) {
                json.append(',');
            }
            WritableNativeArray.appendJson(json, entry.getKey());
            json.append(':');
            WritableNativeArray.appendJson(json, entry.getValue());
        }
        return json.append('}').toString();
    }
}
