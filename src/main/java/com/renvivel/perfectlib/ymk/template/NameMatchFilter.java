/*
 * Filter that accepts a TemplateNode when SkuTemplate.matchesName accepts it with the name fixed
 * by forName; any other value fails the cast.
 */
package com.renvivel.perfectlib.ymk.template;

import util.function.Filter;

/* package */ final class NameMatchFilter implements Filter
   {
   private final String name;
private NameMatchFilter(String name)
   {
   this.name = name;
   }
@Override
public boolean matches(Object value)
   {
   return SkuTemplate.matchesName(name, (TemplateNode)value);
   }
public static Filter forName(String name)
   {
   return new NameMatchFilter(name);
   }
   }
