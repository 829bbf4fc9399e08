package com.renvivel.perfectlib.ymk.database.ymk.sku;

import base.Condition;

import com.renvivel.perfectlib.ymk.template.ImageAttr;

/** Matches image attributes by their attribute name. */
final class ImageAttrPredicate implements Condition<ImageAttr> {
    private final String attrName;

    private ImageAttrPredicate(String attrName) {
        this.attrName = attrName;
    }

    public static Condition<ImageAttr> ofAttrName(String attrName) {
        return new ImageAttrPredicate(attrName);
    }

    /**
     * equals is called on the stored name, so an ImageAttr with a null attr_name simply fails to
     * match.
     */
    @Override
    public boolean test(ImageAttr imageAttr) {
        return this.attrName.equals(imageAttr.attr_name);
    }
}
