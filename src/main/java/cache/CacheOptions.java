package cache;

/**
 * How a cached answer may be used: a disabled cache counts as expired, so the answer is always
 * fetched again.
 */
public final class CacheOptions {

    public final boolean enabled;
    public final boolean expired;

    private CacheOptions(Builder builder) {
        enabled = builder.enabled;
        expired = !builder.enabled;
    }

    public static final class Builder {
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public CacheOptions build() {
            return new CacheOptions(this);
        }
    }
}
