/*
 * Stateless singleton Guava Function that casts a TemplateParser.TemplateResult and returns its
 * palettes; IdSystemDataLoader concatenates these across all results with transformAndConcat.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import com.google.common.base.Function;

final class ComponentBMapper implements Function {

  private static final ComponentBMapper INSTANCE = new ComponentBMapper();

  private ComponentBMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getPalettes();
  }
}
