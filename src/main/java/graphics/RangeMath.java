package graphics;

/**
 * Linear maps between ranges.
 */
public final class RangeMath {
    private RangeMath() {
    }

    /**
     * value's place in [fromMin, fromMax] taken to [toMin, toMax]; a value outside the first range
     * lands outside the second in the same way. Example: 50 in [0, 100] to [1, 1.5] gives 1.25.
     */
    public static float mapRange(float fromMin, float fromMax, float toMin, float toMax, float value) {
        return toMin + (value - fromMin) * (toMax - toMin) / (fromMax - fromMin);
    }
}
