/*
 * Holds a key fixed at construction, so ContentPreloader.readColorTagName runs only when call() is
 * invoked; its result is returned unchanged.
 */
package com.renvivel.perfectlib;

import java.util.concurrent.Callable;

final class ColorTagNameCallable implements Callable
{
    private final String key;
    
    private ColorTagNameCallable(String key)
    {
        this.key = key;
    }
    
    public static Callable create(String key)
    {
        return new ColorTagNameCallable(key);
    }
    
    @Override
    public Object call()
    {
        return ContentPreloader.readColorTagName(key);
    }
}
