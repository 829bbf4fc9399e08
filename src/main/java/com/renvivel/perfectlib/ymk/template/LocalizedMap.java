/*
 * Backs a LocalizedString's language table with a raw HashMap that keeps no empty values, so a
 * missing key and an empty text read the same.
 */
package com.renvivel.perfectlib.ymk.template;

import android.text.TextUtils;

import java.util.HashMap;

class LocalizedMap extends HashMap {
    final LocalizedString owner;

    LocalizedMap(LocalizedString owner) {
        super();

        this.owner = owner;
    }

    // An empty value removes the key instead of being stored.
    @SuppressWarnings("unchecked")
    public String putNonEmpty(String k, String v) {
        if (TextUtils.isEmpty(v)) {
            return (String) remove(k);
        }

        // super.put is needed here because this class's put calls back into putNonEmpty and would
        // recurse.
        return (String) super.put(k, v);
    }

    @Override
    public Object put(Object k, Object v) {
        return putNonEmpty((String) k, (String) v);
    }

}
