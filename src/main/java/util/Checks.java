package util;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

/**
 * Argument and state checks that Guava's Preconditions doesn't offer under these names. The null
 * checks throw NullPointerException and hand the value back, so they can be used inline.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static <T> T checkNotNullWithMessage(T reference, Object errorMessage) {
        return checkNotNull(reference, errorMessage);
    }

    public static <T> T requireNonNull(T reference) {
        return checkNotNull(reference);
    }

    public static <T> T requireNonNull(T reference, Object errorMessage) {
        return checkNotNull(reference, errorMessage);
    }

    public static <T> T requireNotNull(T reference, Object errorMessage) {
        return checkNotNull(reference, errorMessage);
    }

    public static <T> T nonNull(T reference) {
        return checkNotNull(reference);
    }

    public static <T> T notNull(T reference) {
        return checkNotNull(reference);
    }

    /**
     * A null or empty string is rejected with IllegalArgumentException.
     */
    public static String checkNotEmpty(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("value can't be null or empty");
        }
        return value;
    }

    /**
     * When checking is on, a null cache key is rejected.
     */
    public static <K> K checkKey(K key, boolean check) {
        return check ? checkNotNull(key, "key == null") : key;
    }

    /**
     * An open helper that hands back no database fails here, so its caller's retry path runs.
     */
    public static SQLiteDatabase requireDatabase(SQLiteDatabase database) {
        if (database == null) {
            throw new IllegalStateException("database == null");
        }
        return database;
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }

    /**
     * Null stays null and an empty string becomes null, so a caller can drop missing values.
     */
    public static String normalize(String value) {
        return TextUtils.isEmpty(value) ? null : value;
    }

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    public static boolean isEqual(Object a, Object b) {
        return equal(a, b);
    }
}
