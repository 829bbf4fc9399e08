/*
 * Shared, stateless function that maps a face DetectionResult to what
 * PhotoMakeupInternal.detectFaceList returns for it.
 */
package com.renvivel.perfectlib;

import util.function.ThrowingFunction;

final class ResultConverter implements ThrowingFunction
{
    private static final ResultConverter INSTANCE = new ResultConverter();

    private ResultConverter()
    {
    }

    public static ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object t) throws Exception
    {
        // Input that is not a DetectionResult throws ClassCastException before detectFaceList
        // runs.
        return PhotoMakeupInternal.detectFaceList((FaceDetector.DetectionResult)t);
    }

}
