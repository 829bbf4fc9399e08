/*
 * Guava predicate that tests a TextAttr against the guid fixed at creation, passing the match to
 * Sku.Info.Item.Entry.findTextValue. An argument of any other type throws ClassCastException.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.google.common.base.Predicate;
import com.renvivel.perfectlib.ymk.template.TextAttr;

final class SkuGuidPredicate implements Predicate {
    private final String guid;

    private SkuGuidPredicate(String guid) {
        this.guid = guid;
    }

    public static Predicate of(String guid) {
        return new SkuGuidPredicate(guid);
    }

    @Override
    public boolean apply(Object object) {
        return Sku.Info.Item.Entry.findTextValue(guid, (TextAttr) object);
    }
}
