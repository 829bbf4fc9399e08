/*
 * Callable that converts the Palette captured by forSource through TemplateLoader.convertPalette.
 * Nothing runs until call(), so the conversion happens on whichever thread invokes it.
 */
package com.renvivel.perfectlib.ymk.template;

import java.util.concurrent.Callable;
import makeup.pattern.MakeupData.Palette;

/* package */ final class TemplateLoadTask implements Callable
   {
   private final Palette source;
private TemplateLoadTask(Palette source)
   {
   this.source = source;
   }
public static Callable forSource(Palette source)
   {
   return new TemplateLoadTask(source);
   }
@Override
public Object call()
   {
   return TemplateLoader.convertPalette(source);
   }
   }
