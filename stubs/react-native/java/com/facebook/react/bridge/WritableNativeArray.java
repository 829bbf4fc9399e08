// Stand-in for React Native's WritableNativeArray (React Native is not served here): a plain list.
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what is pushed, in order, and hands it back; prints as JSON.
 */
public class WritableNativeArray implements WritableArray {
    /**
     * Values sit in a plain Java list in this stub, unlike React Native, where the array is held
     * in native memory and reached through JNI.
     */
    private final List<Object> values = new ArrayList<>();

    @Override
    public void pushString(String value) {
        values.add(value);
    }

    @Override
    public int size() {
        return values.size();
    }

    @Override
    public String getString(int index) {
        return (String) values.get(index);
    }

    @Override
    public String toString() {
        StringBuilder json = new StringBuilder("[");
        for (Object value : values) {
            if (json.length() > 1) {
                json.append(',');
            }
            appendJson(json, value);
        }
        return json.append(']').toString();
    }

    static void appendJson(StringBuilder json, Object value) {
        if (value instanceof String) {
            json.append('"');
            for (char c : ((String) value).toCharArray()) {
                if (c == '"' || c == '\\') {
                    json.append('\\').append(c);
                } else if (c < 0x20) {
                    json.append(String.format("\\u%04x", (int) c));
                } else {
                    json.append(c);
                }
            }
            json.append('"');
        } else {
            json.append(value);
        }
    }
}
