package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import util.base.Mapper;

/**
 * Shared stateless mapper from a parsed TemplateResult to its palettes.
 */
final class ComponentBMapper implements Mapper {

  private static final ComponentBMapper INSTANCE = new ComponentBMapper();

  private ComponentBMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getPalettes();
  }
}
