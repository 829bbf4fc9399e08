/*
 * Holds a key fixed at construction, so ContentPreloader.readColorTag runs only when call() is
 * invoked; its result is returned as is.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ColorTagCallable implements Callable
{
    private final String key;

    private ColorTagCallable(String key)
    {
        this.key = key;
    }
    
    public static Callable create(String key)
    {
        return new ColorTagCallable(key);
    }

    @Override
    public Object call()
    {
        return ContentPreloader.readColorTag(key);
    }
}
