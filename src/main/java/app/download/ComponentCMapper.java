/*
 * Stateless singleton Guava Function returning a TemplateParser.TemplateResult's textures, which
 * IdSystemDataLoader concatenates across all results into its header list.
 */
package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import com.google.common.base.Function;

final class ComponentCMapper implements Function {

  private static final ComponentCMapper INSTANCE = new ComponentCMapper();

  private ComponentCMapper() {}

  public static Function instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getTextures();
  }
}
