package camera.scan;

/**
 * Shared hair care codes and keys.
 */
public final class HairCareConfig {
    /**
     * Single shared instance. The constructor is private and the getters read static fields, so
     * every caller sees the same values.
     */
    public static final HairCareConfig INSTANCE = new HairCareConfig();
    private static int levelOne = 100;
    private static int levelTwo = 200;
    private static int levelThree = 300;
    private static final int levelFour = 400;
    private static String typeKey = "HAIR-TYPE";
    private static final String imageKey = "HAIR-CARE-IMAGE";
    private static String exitKey = "HAIR-CARE-EXIT";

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
