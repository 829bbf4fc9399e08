package app.components;

import analytics.LogLevel;

public final class LogLevelMapping
{
	// Case index for each log level, by ordinal, used by switches over LogLevel.
	public static final int[] switchMap = new int[LogLevel.values().length];

	/**
	 * Any level not listed here keeps case index 0, the array default.
	 */
	static
	{
		switchMap[LogLevel.Debug.ordinal()] = 1;
		switchMap[LogLevel.Info.ordinal()] = 2;
		switchMap[LogLevel.Error.ordinal()] = 3;
	}
}
