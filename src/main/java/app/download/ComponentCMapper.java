package app.download;

import com.renvivel.perfectlib.ymk.template.TemplateParser;
import util.base.Mapper;

/**
 * Shared stateless mapper from a parsed TemplateResult to its textures.
 */
final class ComponentCMapper implements Mapper {

  private static final ComponentCMapper INSTANCE = new ComponentCMapper();

  private ComponentCMapper() {}

  public static Mapper instance() {
    return INSTANCE;
  }

  @Override
  public Object apply(Object obj) {
    return ((TemplateParser.TemplateResult) obj).getTextures();
  }
}
