/*
 * Guava predicate that accepts an ImageAttr whose attr_name equals one fixed name, built through
 * ofAttrName; Sku's image lookups use it to pick entries.
 */
package com.renvivel.perfectlib.ymk.database.ymk.sku;

import com.google.common.base.Predicate;

import com.renvivel.perfectlib.ymk.template.ImageAttr;

/** Matches image attributes by their attribute name. */
final class ImageAttrPredicate implements Predicate<ImageAttr> {
    private final String attrName;

    private ImageAttrPredicate(String attrName) {
        this.attrName = attrName;
    }

    public static Predicate<ImageAttr> ofAttrName(String attrName) {
        return new ImageAttrPredicate(attrName);
    }

    @Override
    public boolean apply(ImageAttr imageAttr) {
        // A null attr_name on the attribute gives false rather than throwing.
        return this.attrName.equals(imageAttr.attr_name);
    }
}
