/*
 * Shared stateless Guava Predicate that keeps strings that are neither null nor zero-length;
 * strings of only whitespace still pass.
 */
package app.sku;

import android.text.TextUtils;

import com.google.common.base.Predicate;

final class NonEmptyStringFilter implements Predicate<String> {
    private static final NonEmptyStringFilter INSTANCE = new NonEmptyStringFilter();

    private NonEmptyStringFilter() {
    }

    public static Predicate<String> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean apply(String s) {
        return !TextUtils.isEmpty(s);
    }
}
