/*
 * Reads one boolean switch through the IniConfig base, which gets the key enum, each key's name
 * and the file name from this class. isEnabled reads ENABLE and defaults to false. The single
 * instance is created on the first getInstance call, when the holder class loads.
 */
package stylist;

/**
 * The SDK's test switch: "enable=true" in mcsdk_test.ini turns it on.
 */
public final class TestConfig extends IniConfig<TestConfig.Key> {

    enum Key {
        ENABLE("enable");

        final String name;

        Key(String name) {
            this.name = name;
        }
    }

    private static class InstanceHolder {
        private static final TestConfig INSTANCE = new TestConfig();
    }

    public static TestConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public boolean isEnabled() {
        return getBoolean(Key.ENABLE, false);
    }

    @Override
    Class<Key> getKeyClass() {
        return Key.class;
    }

    @Override
    String getKeyName(Key key) {
        return key.name;
    }

    @Override
    String getFileName() {
        return "mcsdk_test.ini";
    }
}
