/*
 * Runnable that, when run, passes a stored quality-check result and a hair-analysis callback to
 * HairCare.notifyAnalysisResult. This lets the delivery be posted to another thread or queue.
 */
package com.renvivel.perfectlib;

final class HairAnalysisNotifier implements Runnable
{
    private final HairCare.HairAnalysisCallback callback;
    private final HairCareQualityCheck qualityCheck;
    
    private HairAnalysisNotifier(final HairCare.HairAnalysisCallback callback, final HairCareQualityCheck result)
    {
        this.callback = callback;
        this.qualityCheck = result;
    }
    
    public static Runnable create(final HairCare.HairAnalysisCallback cb, final HairCareQualityCheck result)
    {
        return new HairAnalysisNotifier(cb, result);
    }
    
    @Override
    public void run()
    {
        // Both values are fixed at creation, so running the same instance twice delivers the same
        // result twice.
        HairCare.notifyAnalysisResult(callback, qualityCheck);
    }

}
