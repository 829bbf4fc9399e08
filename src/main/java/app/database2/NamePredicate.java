package app.database2;

import com.renvivel.perfectlib.ymk.template.TextAttr;
import hj.u_2;

final class NamePredicate implements u_2 {
    private final String name;

    private NamePredicate(final String name) {
        this.name = name;
    }

    public static u_2 of(final String name) {
        return new NamePredicate(name);
    }

    /**
     * Matches TextAttr elements by name. Any other element type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean a(final Object o) {
        return TemplateDao.Entry.Content.Attributes.Matchers.matchesName(this.name, (TextAttr) o);
    }
}
