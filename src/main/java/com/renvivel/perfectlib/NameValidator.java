package com.renvivel.perfectlib;

import util.function.Filter;

final class NameValidator implements Filter
{
    private static final NameValidator INSTANCE = new NameValidator();

    private NameValidator()
    {
    }

    public static Filter getInstance()
    {
        return INSTANCE;
    }

    @Override
    public boolean matches(final Object t)
    {
        // Filter input must be a String. A null still reaches isSkuAvailable.
        return HairColorSurveyManager.isSkuAvailable((String)t);
    }

}
