package app.components;

import analytics.AnalyticsLevel;

public final class LogLevelMapping
{
	// Case index for each log level, by ordinal, used by switches over AnalyticsLevel.
	public static final int[] switchMap = new int[AnalyticsLevel.values().length];

	/**
	 * Any level not listed here keeps case index 0, the array default.
	 */
	static
	{
		switchMap[AnalyticsLevel.Debug.ordinal()] = 1;
		switchMap[AnalyticsLevel.Info.ordinal()] = 2;
		switchMap[AnalyticsLevel.Error.ordinal()] = 3;
	}
}
