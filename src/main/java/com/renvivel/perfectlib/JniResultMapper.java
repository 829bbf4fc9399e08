/*
 * Maps each FaceRect, together with the PhotoMakeupInternal instance captured at construction,
 * through PhotoMakeupInternal.mapJniResult.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.jniproxy.FaceRect;
import util.function.ThrowingFunction;

final class JniResultMapper implements ThrowingFunction
{
    private final PhotoMakeupInternal helper;

    private JniResultMapper(PhotoMakeupInternal helper)
    {
        this.helper = helper;
    }
    
    public static ThrowingFunction create(PhotoMakeupInternal helper)
    {
        return new JniResultMapper(helper);
    }
    
    @Override
    public Object map(Object object)
    {
        // The input must be a FaceRect, or the cast throws.
        return PhotoMakeupInternal.mapJniResult(helper, (FaceRect)object);
    }
}
