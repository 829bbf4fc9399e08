package text;

import android.text.TextUtils;

import com.google.common.base.Predicate;

/**
 * The filter that keeps only the non-empty strings of a string list.
 */
public final class StringFilter {

    private static final Predicate<String> NON_EMPTY = value -> !TextUtils.isEmpty(value);

    private StringFilter() {
    }

    public static Predicate<String> get() {
        return NON_EMPTY;
    }
}
