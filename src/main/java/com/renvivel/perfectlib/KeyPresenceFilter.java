package com.renvivel.perfectlib;

import com.renvivel.perfectlib.Holder;

import java.util.Map;

/**
 * Tests each candidate key against the captured map. Keys must be Strings, or the cast fails.
 */
final class KeyPresenceFilter implements Holder.Predicate {
    private final Map map;

    private KeyPresenceFilter(Map map) {
        this.map = map;
    }

    public static Holder.Predicate create(Map map) {
        return new KeyPresenceFilter(map);
    }

    @Override
    public boolean matches(Object key) {
        return HairCareSurvey.containsKey(map, (String) key);
    }
}
