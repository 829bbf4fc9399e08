package platform;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decodes the base64url text of a token part (padding optional).
 */
public final class Base64Utils {

    private Base64Utils() {
    }

    /**
     * Returns null when the text is not base64.
     */
    public static String decodeToString(String encoded) {
        try {
            byte[] bytes = Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
