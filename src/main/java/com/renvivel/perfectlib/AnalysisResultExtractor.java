package com.renvivel.perfectlib;

final class AnalysisResultExtractor implements Holder.Mapper
{
    private static final AnalysisResultExtractor INSTANCE = new AnalysisResultExtractor();

    private AnalysisResultExtractor()
    {
    }

    public static Holder.Mapper getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object map(final Object i)
    {
        // Maps each product to its GUID. Input that is not a HairCareProduct2 throws
        // ClassCastException.
        return ((HairCareData.HairCareProduct2)i).getGuid();
    }

}
