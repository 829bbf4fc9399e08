package camera.scan;

/**
 * Steps of a hair scan.
 */
public enum HairScanStep {
    /**
     * Reordering these constants changes their ordinals and natural ordering.
     */
    Intro,
    ScanFront,
    ScanLeft,
    ScanRight,
    Analyze,
}
