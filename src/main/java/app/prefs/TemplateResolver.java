package app.prefs;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * Reads a parameter value written in a URL (percent-encoded, "+" for a space) back to its text;
 * HttpRequest encodes it again when it writes the URL.
 */
final class TemplateResolver {

    private TemplateResolver() {
    }

    /**
     * A value that is no valid encoding is kept as written.
     */
    static String resolve(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return value;
        }
    }
}
