/*
 * Holds one text in several languages, keyed by Language enum names, plus a fallback stored under
 * "def". The string constructor parses a JSON object whose keys are those enum names, toJson
 * writes the same shape back, and getLocalized picks the text for the device locale. enumNames,
 * built once from Language.BY_CODE, maps a locale code to the enum name under which the text is
 * kept, so locale lookups go through it and codes themselves are never stored as keys.
 */
package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import app.prefs.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import com.renvivel.perfectlib.ymk.template.InitHelper.Language;

public final class LocalizedString {
    private static final String TAG = "LocalizedString";

    private static final Map<String, String> enumNames = buildKeyMap();

    private final Map<String, String> values = new LocalizedMap(this);

    private String putValue(String languageCode, String value) {
        return values.put(languageCode, value);
    }

    /**
     * Tries the most specific match first: the language_country code, then the bare language code,
     * then for Chinese the entry stored directly under "cht", and last the "def" value, which is
     * null when none was set.
     */
    private String lookupLocalized(Locale locale) {
        String language = locale.getLanguage();
        String country = locale.getCountry();

        String value = lookupKey(language + "_" + country);
        if (value != null) {
            return value;
        }

        value = lookupKey(language);
        if (value != null) {
            return value;
        }

        if ("zh".equals(language)) {
            value = lookupValue("cht");
            if (value != null) {
                return value;
            }
        }

        return getDefault();
    }

    private static Map<String, String> buildKeyMap() {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, Language> e : Language.BY_CODE
                .entrySet()) {
            map.put(e.getKey(), e.getValue().name());
        }

        return Collections.unmodifiableMap(map);
    }

    /**
     * Reads only the enum-name keys and "def"; missing or empty values are dropped by the backing
     * map. A parse error is logged with the raw JSON and keeps whatever was stored before it.
     */
    private void fromJson(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);

            for (Map.Entry<String, String> e : enumNames.entrySet()) {
                putValue(e.getValue(), jsonObject.optString(e.getValue()));
            }

            setDefault(jsonObject.optString("def"));
        } catch (Throwable e) {
            Logger.warn(TAG, "[fromJSON]", e);
            Logger.log(TAG, json);
        }
    }

    private String lookupKey(String key) {
        String k = enumNames.get(key);
        return k != null ? lookupValue(k) : null;
    }

    private String lookupValue(String key) {
        return values.get(key);
    }

    public String getLocalized() {
        return lookupLocalized(Locale.getDefault());
    }

    /**
     * The text for the device's language, as getLocalized gives it.
     */
    public String getValue() {
        return getLocalized();
    }

    public LocalizedString() {
    }

    public LocalizedString(String localizedValue) {
        if (!TextUtils.isEmpty(localizedValue)) {
            fromJson(localizedValue);
        }
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, String> e : enumNames.entrySet()) {
                String v = lookupValue(e.getValue());
                // Missing entries are written as empty strings so every known key appears in the
                // output.
                object.put(e.getValue(), v != null ? v : "");
            }

            String v = lookupValue("def");
            object.put("def", v != null ? v : "");
        } catch (Throwable e) {
            Logger.warn(TAG, "[toJSON]", e);
        }
        return object;
    }

    public String getDefault() {
        return values.get("def");
    }

    public void setDefault(String defaultValue) {
        values.put("def", defaultValue);
    }

}
