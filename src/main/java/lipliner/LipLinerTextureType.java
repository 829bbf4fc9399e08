package lipliner;

/**
 * The textures a lip liner is drawn with.
 */
public enum LipLinerTextureType {
    /** A satin line. */
    LIPLINER_BRIGHT,
    /** A matte line, the default. */
    LIPLINER_THICK
}
