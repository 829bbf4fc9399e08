package com.renvivel.perfectlib;

/**
 * Maps a Throwable to whatever ApplyEffectUtility.logError returns, tagged with the captured key.
 */
final class ErrorLogFunction implements Functions.ThrowingFunction
{
    private final String key;

    private ErrorLogFunction(final String key)
    {
        this.key = key;
    }

    public static Functions.ThrowingFunction create(final String key)
    {
        return new ErrorLogFunction(key);
    }

    @Override
    public Object apply(final Object input)
    {
        return ApplyEffectUtility.logError(this.key, ((Throwable)input));
    }
}
