package app.database2;

import com.renvivel.perfectlib.ymk.template.InputAttr;
import hj.u_2;

final class TemplatePredicate implements u_2 {
    private final String key;

    private TemplatePredicate(final String key) {
        this.key = key;
    }

    public static u_2 of(final String key) {
        return new TemplatePredicate(key);
    }

    /**
     * Matches InputAttr elements by key. Any other element type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean a(final Object o) {
        return TemplateDao.Entry.Content.Attributes.Matchers.matchesKey(this.key, (InputAttr) o);
    }
}
