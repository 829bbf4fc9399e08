/*
 * Filter that accepts a String key when HairCareSurvey.containsKey reports it present in the map
 * captured at creation.
 */
package com.renvivel.perfectlib;


import java.util.Map;
import util.function.Filter;

final class KeyPresenceFilter implements Filter {
    private final Map map;

    private KeyPresenceFilter(Map map) {
        this.map = map;
    }

    public static Filter create(Map map) {
        return new KeyPresenceFilter(map);
    }

    @Override
    public boolean matches(Object key) {
        return HairCareSurvey.containsKey(map, (String) key);
    }
}
