/*
 * Stateless singleton Guava Function returning a TemplateResult's patterns; IdSystemDataLoader
 * concatenates them across all parse results into filteredPatterns.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import com.google.common.base.Function;

final class ComponentIdMapper implements Function {

  private static final ComponentIdMapper INSTANCE = new ComponentIdMapper();

  private ComponentIdMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getPatterns();
  }
}
