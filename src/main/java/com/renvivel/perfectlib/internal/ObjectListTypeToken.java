/*
 * Gson type token for List<Object>, used to parse untyped JSON arrays.
 */
package com.renvivel.perfectlib.internal;

import com.google.gson.reflect.TypeToken;

import java.util.List;

final class ObjectListTypeToken extends TypeToken<List<Object>> {

}
