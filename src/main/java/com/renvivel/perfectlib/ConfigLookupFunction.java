package com.renvivel.perfectlib;

/**
 * Binds one Configuration so every String key is looked up against it.
 */
final class ConfigLookupFunction implements Functions.ThrowingFunction {
    private final Configuration configuration;

    private ConfigLookupFunction(Configuration configuration) {
        this.configuration = configuration;
    }

    public static Functions.ThrowingFunction create(Configuration configuration) {
        return new ConfigLookupFunction(configuration);
    }

    @Override
    public Object map(Object instance) {
        // Non-String input throws ClassCastException.
        return PerfectLib.access$7100(configuration, (String) instance);
    }
}
