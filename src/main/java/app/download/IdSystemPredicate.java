/*
 * A shared filter that keeps only resource entries of kind ID_SYSTEM; getDownloadIdSystemSingle
 * applies it so that other kinds never reach the ID system request.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.ResourceEntry;
import util.function.Filter;

final class IdSystemPredicate implements Filter {
    private static final IdSystemPredicate INSTANCE = new IdSystemPredicate();

    private IdSystemPredicate() {
    }

    public static Filter getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean matches(Object obj) {
        return ((ResourceEntry) obj).getKind() == ResourceEntry.Kind.ID_SYSTEM;
    }
}
