/*
 * Guava predicate that tests an InputAttr against the guid fixed at creation through
 * Sku.Info.Item.Entry.findInputHidden. An argument of another type throws ClassCastException.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.google.common.base.Predicate;
import com.renvivel.perfectlib.ymk.template.InputAttr;

final class SkuTemplatePredicate implements Predicate {
    private final String guid;

    private SkuTemplatePredicate(String guid) {
        this.guid = guid;
    }

    public static Predicate of(String guid) {
        return new SkuTemplatePredicate(guid);
    }

    @Override
    public boolean apply(Object object) {
        return Sku.Info.Item.Entry.findInputHidden(guid, (InputAttr) object);
    }
}
