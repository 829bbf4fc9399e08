/*
 * Marker interfaces that extend SharedPreferences and its Editor without adding any methods.
 */
package app.prefs;

import android.content.SharedPreferences;

public interface CacheSharedPreferences extends SharedPreferences {

    public static interface CacheEditor extends Editor {

    }

}
