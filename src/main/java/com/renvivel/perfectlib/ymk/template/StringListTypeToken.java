/*
 * Its generic superclass records List<String> as the type for Gson.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.List;
import com.google.gson.reflect.TypeToken;

final class StringListTypeToken extends TypeToken<List<String>> {
}
