/*
 * Stateless shared function that turns each PatternTemplate into a CacheCleaner.CleanupItem
 * through CleanupItem.fromTemplate. get always returns the same instance.
 */
package com.renvivel.perfectlib;

import com.renvivel.perfectlib.ymk.template.PatternTemplate;
import com.renvivel.perfectlib.CacheCleaner.CleanupItem;
import com.google.common.base.Function;

final class TemplateJsonMapper implements Function {
  private static final TemplateJsonMapper INSTANCE = new TemplateJsonMapper();

  private TemplateJsonMapper() {
  }

  public static Function get() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object object) {
    return CleanupItem.fromTemplate((PatternTemplate)object);
  }
}
