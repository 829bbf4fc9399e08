package app.makeup.common;

/**
 * Which intermediate result the engine keeps between two renders of the same photo
 * (UIVenusPipelineSettings.configCacheMode): none, or the one of the feature that changes.
 */
public enum CacheMode {
    CACHE_NONE(0),
    CACHE_SKIN_SMOOTH(1),
    CACHE_FACE_RESHAPE(2),
    CACHE_EYE_ENLARGE(3);

    private final int value;

    CacheMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
