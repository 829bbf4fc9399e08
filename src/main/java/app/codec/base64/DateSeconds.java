package app.codec.base64;

import java.util.Date;

/**
 * Converts a date to whole seconds since the epoch.
 */

@Deprecated
public class DateSeconds
{
    public static long toUnixSeconds(Date at)
    {
        // Integer division truncates toward zero, so -1500 ms gives -1, not -2.
        return at.getTime() / 1000L;
    }
}
