package app.time;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Reads the dates that the server sends ("2025-12-31 23:59:59", "2025-12-31T23:59:59" or
 * "2025-12-31", in UTC) as epoch milliseconds.
 */
public final class DateUtils {

    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd"};

    private DateUtils() {
    }

    /**
     * Returns null for an empty text or one in none of the forms.
     */
    public static Long parseDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return null;
        }
        for (String pattern : PATTERNS) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(date).getTime();
            } catch (ParseException ignored) {
                // try the next form
            }
        }
        return null;
    }
}
