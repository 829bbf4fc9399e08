/*
 * Gives each thread its own SimpleDateFormat, because that class is not thread-safe. The pattern
 * is MM-dd HH:mm:ss.SSS with the US locale, so the output does not vary with the device locale.
 */
package app.prefs;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Per-thread instance factory for {@link DateFormat}
 */
final class ThreadLocalDateFormat extends ThreadLocal {
    protected DateFormat createFormat() {
        return new SimpleDateFormat("MM-dd HH:mm:ss.SSS", Locale.US);
    }

    @Override
    protected Object initialValue() {
        return createFormat();
    }
}
