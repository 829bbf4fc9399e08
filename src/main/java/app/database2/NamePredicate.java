/*
 * Matches a TextAttr whose attr_name equals the name given to of; apply casts its argument, so
 * other object types throw, as does a null name.
 */
package app.database2;

import com.renvivel.perfectlib.ymk.template.TextAttr;
import com.google.common.base.Predicate;

final class NamePredicate implements Predicate {
    private final String name;

    private NamePredicate(final String name) {
        this.name = name;
    }

    public static Predicate of(final String name) {
        return new NamePredicate(name);
    }

    @Override
    public boolean apply(final Object o) {
        return this.name.equals(((TextAttr) o).attr_name);
    }
}
