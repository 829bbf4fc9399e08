/*
 * Contract for key lookup with a fallback, text formatting, and access to the full translation
 * map.
 */
package config;

import java.util.Map;

public interface Localizer {

    String lookup(String key, String fallback, boolean enabled);

    Map<String, String> getTranslations();

    String format(String text, boolean enabled);
}
