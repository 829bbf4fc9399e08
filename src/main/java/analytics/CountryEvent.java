/*
 * Records the app country under "app_country", writing "ver" into the map directly.
 */
package analytics;

import java.util.HashMap;

public class CountryEvent extends AnalyticsEvent {

    public CountryEvent(String country) {
        super("MCSDK_Set_Country");
        parameters = new HashMap<String, String>();
        parameters.put("app_country", country);
        parameters.put("ver", "1");
    }

}
