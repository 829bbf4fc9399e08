/*
 * Holds a single instance that reads typed settings from mcsdk.ini through IniConfig. Keys are
 * looked up by their enum constant names, and each key carries a default string.
 */
package stylist;

public final class SdkIniConfig extends IniConfig<SdkIniConfig.Key> {

    enum Key {
        ALWAYS_FLUSH_COUNTLY(Boolean.toString(false)),

        SHADE_FINDER_LAB("");


        final String value;

        Key(String value) {
            this.value = value;
        }
    }

    /**
     * The nested holder class delays building the instance until getInstance is first called.
     */
    private static class InstanceHolder {
        private static final SdkIniConfig INSTANCE = new SdkIniConfig();
    }

    public static SdkIniConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private boolean readBoolean(Key key) {
        // The key's default string is parsed as the fallback value, so for ALWAYS_FLUSH_COUNTLY
        // the default "false" yields false.
        return getBoolean(key, Boolean.parseBoolean(key.value));
    }

    public boolean isAlwaysFlushCountly() {
        return readBoolean(Key.ALWAYS_FLUSH_COUNTLY);
    }

    @Override
    Class<Key> getKeyClass() {
        return Key.class;
    }

    @Override
    String getKeyName(Key value) {
        return value.name();
    }

    @Override
    String getFileName() {
        return "mcsdk.ini";
    }
}
