/*
 * Matches an InputAttr whose attr_name equals the key given to of; apply casts its argument, so
 * other object types throw, as does a null key.
 */
package app.database2;

import com.renvivel.perfectlib.ymk.template.InputAttr;
import com.google.common.base.Predicate;

final class TemplatePredicate implements Predicate {
    private final String key;

    private TemplatePredicate(final String key) {
        this.key = key;
    }

    public static Predicate of(final String key) {
        return new TemplatePredicate(key);
    }

    @Override
    public boolean apply(final Object o) {
        return this.key.equals(((InputAttr) o).attr_name);
    }
}
