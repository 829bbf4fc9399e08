/*
 * Holds shared hair care level codes (100, 200, 300) and string keys. A single INSTANCE exposes
 * some of them through getters.
 */
package camera.scan;

/**
 * Shared hair care codes and keys.
 */
public final class HairCareConfig {
    public static final HairCareConfig INSTANCE = new HairCareConfig();
    /**
     * These are public, static and non-final, so any code can reassign them, and the getters
     * return the current value rather than a constant.
     */
    public static int levelOne = 100;
    public static int levelTwo = 200;
    public static int levelThree = 300;
    private static final int levelFour = 400;
    public static String typeKey = "HAIR-TYPE";
    private static final String imageKey = "HAIR-CARE-IMAGE";
    public static String exitKey = "HAIR-CARE-EXIT";

    public final String getExitKey() {
        return exitKey;
    }

    public final int getLevelThree() {
        return levelThree;
    }

    public final String getTypeKey() {
        return typeKey;
    }

    public final int getLevelOne() {
        return levelOne;
    }

    public final int getLevelTwo() {
        return levelTwo;
    }

    private HairCareConfig() {
    }
}
