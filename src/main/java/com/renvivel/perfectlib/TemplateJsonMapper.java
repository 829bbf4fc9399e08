package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.PatternTemplate;

/**
 * Stateless shared mapper turning each PatternTemplate into a cleanup item; other input types fail
 * the cast.
 */
final class TemplateJsonMapper implements Holder.Mapper {
  private static final TemplateJsonMapper INSTANCE = new TemplateJsonMapper();

  private TemplateJsonMapper() {
  }

  public static Holder.Mapper get() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object object) {
    return TemplateCleanup.CleanupItem.fromTemplate((PatternTemplate)object);
  }
}
