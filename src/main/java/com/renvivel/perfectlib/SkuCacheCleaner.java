package com.renvivel.perfectlib;

final class SkuCacheCleaner implements Functions.IoJsonAction
{
    private static final SkuCacheCleaner INSTANCE = new SkuCacheCleaner();

    private SkuCacheCleaner()
    {
    }
    
    public static Functions.IoJsonAction getInstance()
    {
        return INSTANCE;
    }
    
    @Override
    public void perform()
    {
        // Stateless shared instance. Each perform clears the SKU cache through SkuHandler.
        SkuHandler.clearSkuCache();
    }
    
}
