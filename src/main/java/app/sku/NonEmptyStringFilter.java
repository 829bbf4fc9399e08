package app.sku;

import android.text.TextUtils;

import functional.Condition;

/**
 * Stateless singleton used to drop blank GUIDs before a query.
 */
final class NonEmptyStringFilter implements Condition<String> {
    private static final NonEmptyStringFilter INSTANCE = new NonEmptyStringFilter();

    private NonEmptyStringFilter() {
    }

    public static Condition<String> getInstance() {
        return INSTANCE;
    }

    @Override
    public boolean test(String s) {
        // TextUtils.isEmpty is true for null or length zero, so whitespace-only strings pass.
        return !TextUtils.isEmpty(s);
    }
}
