package stylist;

import com.google.common.base.Function;
import com.google.common.base.Strings;

/**
 * Turns a layer's pattern GUID into its part of an eye shadow cache key: the GUID itself, "" for
 * none.
 */
final class ApplyIntConsumer implements Function<String, String> {
    private static final ApplyIntConsumer INSTANCE = new ApplyIntConsumer();

    private ApplyIntConsumer() {
    }

    static Function<String, String> getInstance() {
        return INSTANCE;
    }

    @Override
    public String apply(String patternGuid) {
        return Strings.nullToEmpty(patternGuid);
    }
}
