/*
 * Two fixed endpoints, each pairing a configuration URL with a ConfigConstants.Alternative value;
 * the getters return them unchanged.
 */
package app.config;

import com.selviren.mobile.sdk.core.io.configuration.model.ConfigConstants;

public enum ConfigEndpoint {
    ALTERNATIVE_1("https://x.klarnacdn.net/mobile-sdk/sdk-client-configuration/v2/configuration/config.json", ConfigConstants.Alternative.ALT1),
    ALTERNATIVE_2("https://z.klarnacdn.net/mobile-sdk/sdk-client-configuration/v2/configuration/config.json", ConfigConstants.Alternative.ALT2);

    private final String configUrl;
    private final ConfigConstants.Alternative alternative;

    /**
     * Runs once per constant, so both values are fixed for the life of the process.
     */
    ConfigEndpoint(String configUrl, ConfigConstants.Alternative alternative) {
        this.configUrl = configUrl;
        this.alternative = alternative;
    }

    public final ConfigConstants.Alternative getAlternative() {
        return this.alternative;
    }

    public final String getConfigUrl() {
        return this.configUrl;
    }
}
