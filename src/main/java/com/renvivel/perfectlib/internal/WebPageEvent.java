/*
 * Analytics event built from parameters passed in as JSON from a web page. parseParams reads an
 * array whose first element is the event name and whose optional second element is an object of
 * parameters, turning every value into a string. The Builder copies the name and parameters, and
 * send creates and dispatches the event.
 */
package com.renvivel.perfectlib.internal;

import android.util.Pair;

import analytics.AnalyticsEvent;
import app.download.BaseResponse;
import app.prefs.Logger;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class WebPageEvent extends AnalyticsEvent {

	private static final String TAG = "WebPageEvent";

	public static final class Builder {
		private final String name;
		private final Map<String, String> params;

		public Builder(String name, Map<String, String> params){
			// A copy, so later changes to the caller's map do not alter the event.
			this.params = new HashMap<>();
			this.name = name;
			this.params.putAll(params);
		}

		public void send() {
			WebPageEvent event = new WebPageEvent(this);
			event.send();
		}
	}

	public static Pair<String, Map<String, String>> parseParams(final String json) {
		Type type = new ObjectListTypeToken().getType();
		try {
			List<Object> lst = BaseResponse.GSON.fromJson(json, type);
			// Example: ["share", {"id":"7","n":2}] gives name share and the map {id=7, n=2.0},
			// since Gson reads untyped numbers as Double. An empty array, null input or elements
			// of the wrong type throw and end in the catch, which returns null.
			return Pair.create((String)lst.get(0), toStringMap(lst.size() >= 2 ? (Map<Object, Object>)lst.get(1) : Collections.<Object, Object>emptyMap()));
		} catch (Throwable throwable) {
			Logger.error(TAG, "Can't parse JS params. params=" + json, throwable);
			return null;
		}
	}

	private static Map<String, String> toStringMap(Map<Object, Object> objs) {
		Map<String, String> ret = new HashMap<>();
		for (Map.Entry<Object, Object> entry : objs.entrySet()) {
			final String key = (String)entry.getKey();
			final String val;
			final Object rowVal = entry.getValue();
			// A non-string value, such as a Double or a nested map, fails the cast and is stored
			// through String.valueOf instead.
			try {
				val = (String) rowVal;
			} catch (ClassCastException cce) {
				Logger.warn(TAG, "Event param value isn't string. key=" + key + ", rowValue=" + rowVal + ", rowValueClass=" + rowVal.getClass());
				ret.put(key, String.valueOf(rowVal));
				continue;
			}
			ret.put(key, val);
		}
		return ret;
	}

	private WebPageEvent(Builder builder){
		super(builder.name);
		setParameters(builder.params);
	}
}
