/*
 * Converts between string lists and JSON: Gson handles JSON text, and org.json JSONArray handles
 * arrays. Gson paths filter entries through StringFilter, while JSONArray paths skip empty
 * strings. Every method except toJson turns null or empty input into an empty string, list or
 * array.
 */
package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

import text.StringFilter;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.ImmutableList;
import com.google.gson.GsonBuilder;
import com.google.gson.Gson;

public final class StringListJson {
    private static final Gson gson = new GsonBuilder().create();
    /**
     * The TypeToken subclass keeps List<String> past erasure so Gson reads and writes string
     * lists.
     */
    private static final Type listType = new StringListTypeToken().getType();

    public static String toJson(List<String> list) {
        ImmutableList js = FluentIterable.from(list).filter(StringFilter.get()).toList();
        return gson.toJson(js, listType);
    }

    public static String firstString(JSONArray jsonArray) {
        if (jsonArray == null) {
            return "";
        }
        // Only index 0 is read, and optString avoids an exception on an empty array: ["a","b"]
        // gives "a", [] gives "".
        String ans = jsonArray.optString(0);
        return !TextUtils.isEmpty(ans) ? ans : "";
    }

    public static JSONArray toJsonArray(String js) {
        JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(js)) {
            // The whole string becomes one element, so "a,b" yields ["a,b"], not two entries.
            jsonArray.put(js);
        }
        return jsonArray;
    }

    public static List<String> fromJson(String js) {
        if (TextUtils.isEmpty(js)) {
            return Collections.emptyList();
        }

        // Gson returns null for the text "null", hence the check; malformed JSON throws
        // JsonSyntaxException.
        List<String> list = gson.fromJson(js, listType);
        if (list == null) {
            return Collections.emptyList();
        }

        return FluentIterable.from(list).filter(StringFilter.get()).toList();
    }

    public static List<String> toStringList(JSONArray array) {
        if (array == null) {
            return Collections.emptyList();
        }
        // Example: ["a","","b"] becomes [a, b] in a mutable list.
        List<String> ans = new ArrayList<String>();
        final int size = array.length();
        for (int i = 0; i < size; ++i) {
            String js = array.optString(i);
            if (TextUtils.isEmpty(js)) {
                continue;
            }
            ans.add(js);
        }
        return ans;
    }
}
