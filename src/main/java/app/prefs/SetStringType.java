/*
 * Captures the generic type Set<String> so Gson can read and write string sets.
 */
package app.prefs;

import java.util.Set;
import com.google.gson.reflect.TypeToken;

final class SetStringType extends TypeToken<Set<String>> {
}
