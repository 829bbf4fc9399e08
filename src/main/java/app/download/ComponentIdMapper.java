package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import util.base.Mapper;

/**
 * Shared stateless mapper from a parsed TemplateResult to its patterns.
 */
final class ComponentIdMapper implements Mapper {

  private static final ComponentIdMapper INSTANCE = new ComponentIdMapper();

  private ComponentIdMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getPatterns();
  }
}
