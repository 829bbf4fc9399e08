/*
 * Guava CacheLoader that fills a cache miss by asking TemplateBundle.getPalette for the palette of
 * the requested key.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.google.common.cache.CacheLoader;
import makeup.pattern.MakeupData;

final class PhotoTemplateLoader extends CacheLoader<String, MakeupData.Palette>
{
    PhotoTemplateLoader()
    {
    }

    @Override
    public MakeupData.Palette load(final String param)
    {
        // A Guava LoadingCache rejects a null return from load with an exception, so a null
        // palette is never cached.
        return TemplateBundle.getPalette(param);
    }

}
