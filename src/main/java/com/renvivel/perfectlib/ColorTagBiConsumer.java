/*
 * One shared instance with no fields adapts ContentPreloader.addSkuEntry to an RxJava BiConsumer,
 * taking a Set first and an SkuEntry second.
 */
package com.renvivel.perfectlib;

import java.util.Set;
import io.reactivex.functions.BiConsumer;

final class ColorTagBiConsumer implements BiConsumer
{
    private static final ColorTagBiConsumer INSTANCE = new ColorTagBiConsumer();

    private ColorTagBiConsumer()
    {
    }
    
    public static BiConsumer instance()
    {
        return INSTANCE;
    }
    
    @Override
    public void accept(Object object1, Object object2)
    {
        ContentPreloader.addSkuEntry((Set)object1, (ContentPreloader.SkuInfo2.SkuEntry)object2);
    }
}
