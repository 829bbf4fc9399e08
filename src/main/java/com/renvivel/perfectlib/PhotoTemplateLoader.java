package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.TemplateBundle;
import com.renvivel.thirdparty.com.google.common.cache.CacheLoader;

/**
 * The key string is passed straight to TemplateBundle.loadPalette. The cache calls load only on a
 * miss.
 */
final class PhotoTemplateLoader extends CacheLoader<String, Pipeline.MakeupData.Palette>
{
    PhotoTemplateLoader()
    {
    }

    @Override
    public Pipeline.MakeupData.Palette load(final String param)
    {
        return TemplateBundle.loadPalette(param);
    }

}
