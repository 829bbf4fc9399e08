package com.renvivel.perfectlib;

final class ResultConverter implements Functions.ThrowingFunction
{
    private static final ResultConverter INSTANCE = new ResultConverter();

    private ResultConverter()
    {
    }

    public static Functions.ThrowingFunction getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(Object t) throws Throwable
    {
        // The upstream value must be a FaceDetector.DetectionResult. The face list is derived from
        // it.
        return PhotoMakeupInternal.detectFaceList((FaceDetector.DetectionResult)t);
    }

}
