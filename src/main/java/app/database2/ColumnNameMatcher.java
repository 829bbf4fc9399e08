/*
 * Guava predicate that matches ImageAttr entries whose attr_name equals the given name; apply
 * casts its argument, so passing any other type throws ClassCastException.
 */
package app.database2;

import com.google.common.base.Predicate;

import com.renvivel.perfectlib.ymk.template.ImageAttr;

final class ColumnNameMatcher implements Predicate {

    private final String attrName;

    private ColumnNameMatcher(final String attrName) {
        this.attrName = attrName;
    }

    public static Predicate of(final String attrName) {
        return new ColumnNameMatcher(attrName);
    }

    @Override
    public boolean apply(final Object value) {
        return attrName.equals(((ImageAttr) value).attr_name);
    }
}
