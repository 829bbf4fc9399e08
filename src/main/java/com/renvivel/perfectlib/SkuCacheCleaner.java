/*
 * Shared action that clears the SKU cache through SkuHandler.clearSkuCache each time it is
 * performed; it holds no state.
 */
package com.renvivel.perfectlib;

import util.function.IoJsonAction;

final class SkuCacheCleaner implements IoJsonAction
{
    private static final SkuCacheCleaner INSTANCE = new SkuCacheCleaner();

    private SkuCacheCleaner()
    {
    }
    
    public static IoJsonAction getInstance()
    {
        return INSTANCE;
    }
    
    @Override
    public void perform()
    {
        SkuHandler.clearSkuCache();
    }
    
}
