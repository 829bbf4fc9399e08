/*
 * Clamps and checks values against fixed closed ranges: 0 to 1 and -1 to 1 for floats, 0 to 100
 * for percents.
 */
package app.prefs;

import com.google.common.base.Preconditions;
import com.google.common.collect.Range;

public final class Ranges {
	private static final Range<Integer> alphaRange = Range.closed(Integer.valueOf(0),
			Integer.valueOf(255));
	private static final Range<Integer> percentRange = Range.closed(Integer.valueOf(0),
			Integer.valueOf(100));
	private static final Range<Integer> offsetRange = Range.closed(Integer.valueOf(-100),
			Integer.valueOf(100));
	private static final Range<Float> scaleRange = Range.closed(Float.valueOf(0.5f),
			Float.valueOf(1.5f));
	
	private static final Range<Integer> shiftRange = Range.closed(Integer.valueOf(-100),
			Integer.valueOf(100));
	
	private static final Range<Float> unitRange = Range.closed(Float.valueOf(0.0f), Float.valueOf(1.0f));
	private static final Range<Float> signedUnitRange = Range.closed(Float.valueOf(-1.0f), Float.valueOf(1.0f));

	/**
	 * Clamps into 0..1: 1.7 gives 1.0 and -0.2 gives 0.0. NaN fails both comparisons and is
	 * returned as it is.
	 */
	public static float clampUnit(float unit) {
		Range<Float> range = unitRange;
		if(unit < range.lowerEndpoint()){
			return range.lowerEndpoint();
		}else if(unit > range.upperEndpoint()){
			return range.upperEndpoint();
		}else{
			return unit;
		}
	}
	
	/**
	 * Ends are included. checkSignedUnit(1.2f, "gain") throws IllegalArgumentException with "gain
	 * isn't in -1~1"; an in-range value is returned unchanged.
	 */
	public static float checkSignedUnit(float value, String name) {
		Preconditions.checkArgument(signedUnitRange.contains(Float.valueOf(value)),
				name + " isn't in -1~1");
		return value;
	}
	
	public static int checkPercent(int value, String name) {
		Preconditions.checkArgument(percentRange.contains(Integer.valueOf(value)),
				name + " isn't in 0~100");
		return value;
	}
	
	/**
	 * Same clamping as clampUnit, over -1..1: -3 gives -1.0.
	 */
	public static float clampSigned(float f) {
		Range<Float> r = signedUnitRange;
		if(f < r.lowerEndpoint()) {
			return r.lowerEndpoint();
		}else if(f > r.upperEndpoint()){
			return r.upperEndpoint();
		}else{
			return f;
		}
	}
}
